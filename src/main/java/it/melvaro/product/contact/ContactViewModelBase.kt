/*
 * Holds the contact screen's shared logic: loading the contact bean and placing it into three
 * lists. loadContact returns LiveData that the fragment observes, and fetching goes through the
 * injected GuestRepository with success, empty and error handlers. When a ContactApplicationBean
 * arrives, bindContactSections hides the no-data view and fills each list from the abstract build
 * methods, and showNoData does the reverse. Subclasses decide the rows and must inject the
 * repository.
 */
package it.melvaro.product.contact

import android.app.Application
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import it.melvaro.product.ProductAppApplication
import it.melvaro.product.ViewIds
import it.melvaro.product.bean.application.ContactApplicationBean
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.repositories.GuestRepository
import it.melvaro.product.base.BaseActivity
import it.melvaro.product.base.BaseViewModel2
import it.melvaro.product.base.ContactViewListener
import it.previnet.w_argon.R
import javax.inject.Inject

abstract class ContactViewModelBase(application: Application = Application()) :
    BaseViewModel2(application), ContactViewListener {

    @Inject
    lateinit var guestRepository: GuestRepository

    override val title = ProductAppApplication.instance().getString(R.string.fragment_contact_title)

    /**
     * Each list is found by id and its adapter cast with as?, so a list without a
     * ContactListAdapter is skipped without error. The first list passes its own RecyclerView to
     * updateItems and the other two pass their card containers, matching the views that showNoData
     * hides.
     */
    fun bindContactSections(
        activity: BaseActivity<*>,
        cv: View,
        contactBean: ContactApplicationBean
    ) {
        // Hidden first so that a no-data state from an earlier emission does not stay on top of
        // the filled lists.
        cv.findViewById<LinearLayout>(ViewIds.nodata_container).visibility = View.GONE

        (cv.findViewById<RecyclerView>(ViewIds.recycler1).adapter as? ContactListAdapter)
            ?.updateItems(buildOfficeItems(activity, contactBean), cv.findViewById<RecyclerView>(ViewIds.recycler1))

        (cv.findViewById<RecyclerView>(ViewIds.recycler2).adapter as? ContactListAdapter)
            ?.updateItems(buildCallCenterItems(activity, contactBean), cv.findViewById<MaterialCardView>(ViewIds.recycler2_container))

        (cv.findViewById<RecyclerView>(ViewIds.recycler3).adapter as? ContactListAdapter)
            ?.updateItems(buildExtraItems(activity, contactBean), cv.findViewById<MaterialCardView>(ViewIds.recycler3_container))
    }

    abstract fun buildOfficeItems(activity: BaseActivity<*>, contactBean: ContactApplicationBean): List<ContactListAdapter.ContactListItem>

    abstract fun buildCallCenterItems(activity: BaseActivity<*>, contactBean: ContactApplicationBean): List<ContactListAdapter.ContactListItem>

    abstract fun buildExtraItems(activity: BaseActivity<*>, contactBean: ContactApplicationBean): List<ContactListAdapter.ContactListItem>

    fun loadContact(): LiveData<ApplicationBean?> {
        // A new fetch is launched only when loadingState is exactly false. True or null returns
        // fallbackContact() instead, so a call made while a load is under way does not start a
        // second request.
        return if (loadingState.value != false) {
            fallbackContact()
        } else {
            launch {
                // The success and empty handlers receive this view model; an error goes to
                // handleError with ContactRetryAction as its retry step.
                guestRepository.getContact(
                    ContactLoadSuccessCallback(this),
                    ContactLoadEmptyCallback(this),
                    { error -> handleError(error = error, onRetry = ContactRetryAction(this)) }
                )

            }
        }
    }

    /**
     * Only the three sections are hidden here, and
     * recyclers 2 and 3 are hidden through their card containers.
     */
    fun showNoData(v: View, nodataContainer: View) {
        // The three hides are handed to showEmpty as a block, together with the no-data container,
        // rather than run directly here.
        showEmpty(nodataContainer) {
            v.findViewById<View>(ViewIds.recycler1).visibility = View.GONE
            v.findViewById<View>(ViewIds.recycler2_container).visibility = View.GONE
            v.findViewById<View>(ViewIds.recycler3_container).visibility = View.GONE
        }
    }
}
