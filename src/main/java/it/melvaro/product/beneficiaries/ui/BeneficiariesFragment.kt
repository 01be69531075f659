/*
 * Shows the user's beneficiaries, loaded through the view model, as one pager page per group, or a
 * no-data panel when there are none. In onCreate the fragment observes the loaded application and
 * the available page height. Each application change goes to onApplicationChanged, which either
 * hands the two containers to the view model or calls showBeneficiaries to build the pager, the
 * tabs and the informative note. The edit button is offered from both onResume and the data path.
 * Clicking a beneficiary stores it in the detail page's navigation intent before that page is
 * opened.
 */
package it.melvaro.product.beneficiaries.ui

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import it.melvaro.product.ViewIds
import it.melvaro.product.bean.DefaultBean
import it.melvaro.product.bean.application.BeneficiaryApplicationBean
import it.melvaro.product.bean.application.LegalPerson
import it.melvaro.product.bean.application.NaturalPerson
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.helpers.beneficiary.BeneficiaryGroups
import it.melvaro.product.analytics.DocumentUploadHelper
import it.melvaro.product.navigation.NavigationManager
import it.melvaro.product.base.AttachmentListener
import it.melvaro.product.ui.base.BaseActivity
import it.melvaro.product.base.BaseFragment
import it.melvaro.product.ui.base.BaseViewModel
import it.melvaro.product.utils.DialogUtils
import it.melvaro.product.utils.SnackbarUtils
import it.previnet.w_argon.BuildConfig
import it.previnet.w_argon.R

class BeneficiariesFragment : BaseFragment<BeneficiariesViewModel>(), AttachmentListener {
    override val layoutId: Int
        get() = R.layout.fragment_beneficiaries

    override val title: String
        get() = headerTitle

    override val subtitle: String?
        get() = null
    override val informativeNote: Spannable = SpannableString("")

    override val footer: String?
        get() = null

    override val headerTitle by lazy { getString(R.string.beneficiaries_header_title) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback runs once the load completes and reads the current value; the snackbar
        // appears only for a beneficiary bean with a barcode, and view?.let skips it if no view is
        // attached at that moment.
        viewModel.loadApplication {
            val bean = viewModel.application.value
            if (bean is BeneficiaryApplicationBean) {
                if (bean.barcode != null)
                    view?.let {
                        SnackbarUtils
                            .make(it, R.string.beneficiary_snackbar_message, Snackbar.LENGTH_LONG)
                            .show()
                    }
            }
        }.observe(this) {
            onApplicationChanged(it)
        }

        // Null heights are ignored by onHeightChanged, so only real measurements resize the pager.
        viewModel.pageHeight.observe(this) {
            onHeightChanged(it)
        }
    }

    private fun onApplicationChanged(bean: ApplicationBean) {
        // The observers are bound to the fragment, not its view, so they can fire while it is
        // detached; resources and views are not touched then.
        if (!isAdded) {
            return
        }
        // An identity check against the DefaultBean.NULL sentinel marks a missing application; the
        // view model receives the content and no-data containers to switch between.
        if (bean === DefaultBean.NULL) {
            if (view != null) {
                viewModel.onApplicationMissing(requireView().findViewById(ViewIds.fragment_beneficiary_container),
                             requireView().findViewById(ViewIds.nodata_container))
            }
            return
        }
        if (bean is BeneficiaryApplicationBean) {
            view?.let { showBeneficiaries(it, bean) }
            // onResume also calls showEditButton, so the button is offered whether the data
            // arrives before or after the fragment resumes.
            if (isResumed) showEditButton()
        }
    }

    // the pager takes the available height minus the tabs and the card spacing
    private fun onHeightChanged(availableHeight: Int?) {
        // For example, with 1200 px available, a 96 px tab row, 16 px margin (doubled to 32) and
        // 16 px padding, the pager gets 1200 - 144 = 1056 px.
        availableHeight?.let {
            val layoutParams = view?.findViewById<ViewGroup>(ViewIds.pager)?.layoutParams
            layoutParams?.run {
                val tabLayoutHeight = view?.findViewById<TabLayout>(ViewIds.tabLayout)!!.height
                val cardViewMargin = resources.getDimensionPixelSize(R.dimen.cardView_margin) * 2
                val cardViewPadding = resources.getDimensionPixelSize(R.dimen.cardView_padding)
                height = it - (tabLayoutHeight + cardViewMargin + cardViewPadding)
            }
            // Setting the layoutParams again, even the same object, is what makes the pager lay
            // out with the new height.
            view?.findViewById<ViewPager>(ViewIds.pager)!!.layoutParams = layoutParams
        }
    }

    override fun onResume() {
        super.onResume()
        showEditButton()
    }

    /** Offers the edit button by the rule below; run again when the beneficiaries arrive. */
    private fun showEditButton() {
        // Both the configuration flag and isEditEnabled must hold; otherwise nothing is shown
        // here.
        if (viewModel.configuration().isBeneficiaryEditable) {
            if (viewModel.isEditEnabled()) {
                val buttonText = R.string.fab_edit_beneficiaries
                val buttonSrc = R.drawable.ic_edit
                val buttonAction: (View) -> Unit = { _ ->
                    if (BuildConfig.FLAVOR == "samplefund") {
                        if (!viewModel.session().isDeviceRegistered) {
                            // check if device registered, otherwise request 2fa
                            getActivity().let { act ->
                                if(act is BaseActivity<*>) {
                                    DialogUtils.createDialog(act,
                                        getString(R.string.attention),
                                        getString(R.string.twofa_request_in_soggetti_designati),
                                        { _, _ -> viewModel.openPage(act, DocumentUploadHelper.NavigationPage.TWOFA_ONBOARDING) },
                                        onNegative = { _, _ -> }
                                    ).show()
                                }
                            }
                        } else {
                            viewModel.openPageFrom(this@BeneficiariesFragment, DocumentUploadHelper.NavigationPage.BENEFICIARIES_EDIT_LIST)
                        }
                    } else {
                        viewModel.openPageFrom(this@BeneficiariesFragment, DocumentUploadHelper.NavigationPage.BENEFICIARIES_EDIT_LIST)
                    }
                }
                showButton(buttonSrc, buttonText, true, action = buttonAction)
            }
        }
    }

    /**
     * The cast throws if the fragment is hosted by an activity that is not an AppCompatActivity.
     */
    override fun createViewModel(): BeneficiariesViewModel =
            BaseViewModel.get(
                    activity as AppCompatActivity,
                    BeneficiariesViewModel::class.java)

    fun showBeneficiaries(view: View, beneficiaryApplicationBean: BeneficiaryApplicationBean) {
        // The no-data panel appears only when both lists are non-null and empty and the legitimate
        // heir is not configured; a null list makes isEmpty() == true false, so that case goes to
        // the pager branch.
        if (beneficiaryApplicationBean.legalPersons?.isEmpty() == true &&
            beneficiaryApplicationBean.naturalPersons?.isEmpty() == true &&
            !viewModel
                .configuration()
                .showLegitimateHeir()) {
            viewModel.onNoBeneficiaries(view.findViewById(ViewIds.fragment_beneficiary_container),
                         view.findViewById(ViewIds.nodata_container))

        } else {
            // Restores the content after an earlier no-data state hid it.
            if (this.view?.findViewById<LinearLayout>(ViewIds.fragment_beneficiary_container)!!.visibility == View.GONE) {
                this.view?.findViewById<LinearLayout>(ViewIds.nodata_container)!!.visibility = View.GONE
                this.view?.findViewById<LinearLayout>(ViewIds.fragment_beneficiary_container)!!.visibility = View.VISIBLE
            }

            // without any beneficiary the legitimate heir is shown
            if(beneficiaryApplicationBean.legalPersons?.isEmpty() == true &&
                beneficiaryApplicationBean.naturalPersons?.isEmpty() == true) {
                // This mutates the bean itself, so the heir entry stays in it and later calls no
                // longer see both lists empty.
                beneficiaryApplicationBean.naturalPersons = mutableListOf(NaturalPerson.buildLegitimateHeir())
            }

            // The grouping is a TreeMap keyed by group, so pages follow the map's key order.
            val mapBeneficiaries = BeneficiaryGroups
                .groupByOrder(beneficiaryApplicationBean)

            // A new adapter is set on every application change, replacing all pages.
            this.view?.findViewById<ViewPager>(ViewIds.pager)!!.adapter = BeneficiariesPagerAdapter(
                context = view.context,
                map = mapBeneficiaries,
                onItemClick = {

                    (NavigationManager.navigationMap[DocumentUploadHelper.NavigationPage.BENEFICIARIES_DETAIL_FIRST]!!).apply {
                        // The detail page's stored intent is shared across clicks, so the previous
                        // beneficiary is removed first; only NaturalPerson and LegalPerson items
                        // are put back, and a null intent leaves nothing set.
                        intent()?.run {
                            removeExtra(NavigationManager.beneficiaryKey)
                            if (it is NaturalPerson) {
                                putExtra(
                                    NavigationManager.beneficiaryKey,
                                    it
                                )
                            } else if (it is LegalPerson) {
                                putExtra(
                                    NavigationManager.beneficiaryKey,
                                    it
                                )
                            }
                        }
                    }

                    if ((activity as? BaseActivity<*>) != null) {
                        viewModel.openPage(
                            activity as BaseActivity<*>,
                            DocumentUploadHelper.NavigationPage.BENEFICIARIES_DETAIL_FIRST
                        )
                    }
                })

            // A single group needs no tabs; with more, the tabs are bound to the pager with
            // autoRefresh so they follow adapter changes.
            if (mapBeneficiaries.size == 1) {
                this.view?.findViewById<TabLayout>(ViewIds.tabLayout)!!.visibility = View.GONE
            } else {
                this.view?.findViewById<TabLayout>(ViewIds.tabLayout)!!.visibility = View.VISIBLE

                val tabLayout = this.view?.findViewById<TabLayout>(ViewIds.tabLayout)!!
                tabLayout.setupWithViewPager(this.view?.findViewById(ViewIds.pager), true)
            }

            (activity as? BaseActivity<*>)?.let {
                // The bean's informative note text is passed to the view model along with the host
                // activity.
                viewModel.showInformativeNote(it, view, beneficiaryApplicationBean.desc_notaInformativa)
            }
        }
    }
}
