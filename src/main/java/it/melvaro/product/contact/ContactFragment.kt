/*
 * Shows contact details in three stacked lists. On creation the fragment subscribes to the view
 * model's contact LiveData. Once its view exists, it gives each of the three RecyclerViews an
 * empty ContactListAdapter with a vertical LinearLayoutManager. onContactChanged then routes each
 * emitted bean either to the view model's no-data display or to bindContactSections, which fills
 * those adapters.
 */
package it.melvaro.product.contact

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.melvaro.product.ViewIds
import it.melvaro.product.bean.DefaultBean
import it.melvaro.product.bean.application.ContactApplicationBean
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.base.AttachmentListener
import it.melvaro.product.base.BaseActivity
import it.melvaro.product.base.BaseFragment
import it.melvaro.product.base.BaseViewModel2
import it.previnet.w_argon.R

class ContactFragment : BaseFragment<ContactViewModel>(), AttachmentListener {
    override val layoutId = R.layout.fragment_contact
    override var toolbarTitle: String? = null
    override var subtitle: String? = null
    /**
     * Lazy, so the string is read only on first access, when the fragment has a context; calling
     * getString before the fragment is attached throws.
     */
    override val headerTitle by lazy { getString(R.string.contact_header_title) }
    override var placeholder: Spannable = SpannableString("")

    /**
     * The host activity is cast with as, so this fails if the fragment is not attached to an
     * AppCompatActivity.
     */
    override fun createViewModel(): ContactViewModel = BaseViewModel2.create(activity as AppCompatActivity, ContactViewModel::class.java)

    override fun retry() {
        // With two supertypes in play, the call names AttachmentListener explicitly as the
        // implementation to run.
        super<AttachmentListener>.retry()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is tied to the fragment's own lifecycle, not to its view, so a value can
        // arrive before onViewCreated has run; onContactChanged guards against this with its
        // isAdded and view checks.
        viewModel.loadContact().observe(this) { onContactChanged(this@ContactFragment, it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Configura il RecyclerView per la sezione SEDE LEGALE
        requireView().findViewById<RecyclerView>(ViewIds.recycler1).apply {
            isNestedScrollingEnabled = false
            // Each adapter starts with an empty list. bindContactSections later finds it by
            // casting recycler.adapter, so an adapter of another type here would leave that
            // section unfilled.
            adapter = ContactListAdapter(arrayListOf())
            layoutManager = LinearLayoutManager(this@ContactFragment.context)
        }

        // Configura il RecyclerView per la sezione CALL CENTER
        requireView().findViewById<RecyclerView>(ViewIds.recycler2).apply {
            isNestedScrollingEnabled = false
            adapter = ContactListAdapter(arrayListOf())
            layoutManager = LinearLayoutManager(this@ContactFragment.context)
        }

        // Configura il RecyclerView per la terza sezione (vuota nella logica attuale)
        requireView().findViewById<RecyclerView>(ViewIds.recycler3).apply {
            isNestedScrollingEnabled = false
            adapter = ContactListAdapter(arrayListOf())
            layoutManager = LinearLayoutManager(this@ContactFragment.context)
        }
    }

    private fun onContactChanged(fragment: ContactFragment, bean: ApplicationBean?) {
        // Values can arrive after the fragment is detached; returning here avoids view lookups on
        // a fragment that is not added.
        if (!fragment.isAdded) return

        // Only two cases act: DefaultBean.NULL shows the empty state and a ContactApplicationBean
        // fills the lists. Any other value falls through and changes nothing.
        when (bean) {
            DefaultBean.NULL -> {
                fragment.view?.let {
                    fragment.viewModel.showNoData(it, fragment.requireView().findViewById(ViewIds.nodata_container))
                }
            }
            is ContactApplicationBean -> {
                // Binding is skipped when the view is not yet created or the host is not a
                // BaseActivity, because the click actions built for the rows need that activity.
                fragment.view?.let {
                    (fragment.activity as? BaseActivity<*>)?.let { activity ->
                        fragment.viewModel.bindContactSections(activity, it, bean)
                    }
                }
            }
        }
    }
}
