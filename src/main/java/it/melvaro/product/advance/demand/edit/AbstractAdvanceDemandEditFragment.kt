/*
 * Drives an edit screen for an advance demand. When the view model publishes an edit application
 * bean, the fragment fills the bean's label fields with localized strings, hands the bean back to
 * the view model, binds the view model to the layout, and sets up caption styles and a tooltip. A
 * 27-character IBAN value starts a bank lookup. The lookup's result fills the bank, branch and
 * address fields and flips a visibility LiveData that shows or hides the bank block. Observers are
 * added in onStart and removed in onStop. The shared view model's bankAccountLoaded and
 * documentUploadRequested flags decide when lookups, list refreshes and navigation happen.
 */
package it.melvaro.product.advance.demand.edit

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import it.sephiroth.android.library.xtooltip.Tooltip
import it.melvaro.product.ViewIds
import it.melvaro.product.bean.DefaultBean
import it.melvaro.product.bean.application.advance.claim.edit.AdvanceClaimEditApplicationBean
import it.melvaro.product.bean.application.advance.claim.edit.AdvanceDemandEditToSummaryArgsBean
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.bean.application.basebean.CompleteBankAccountInfoBean
import it.melvaro.product.extension.view.EditTextUtils
import it.melvaro.product.advance.demand.edit.AdvanceDemandAmountAdapter.AdvanceDemandAmountItem
import it.melvaro.product.base.AttachmentListener
import it.melvaro.product.base.BaseActivity
import it.melvaro.product.base.BaseMvvmFragment
import it.melvaro.product.presentation.base.BaseViewModel
import it.melvaro.product.ui.basecomponent.viewmodel.SharedViewModel
import it.melvaro.product.utils.DialogUtils
import it.melvaro.product.utils.SnackbarUtils
import it.previnet.w_argon.R

/**
 * Being abstract, only subclasses are created. The host activity must be an AppCompatActivity,
 * because both view model factories cast to it, and a BaseActivity, because onAttach forces that
 * cast with !!.
 */
abstract class AbstractAdvanceDemandEditFragment : BaseMvvmFragment<AdvanceDemandEditViewModel>(),
    AttachmentListener {

    private lateinit var baseActivity: BaseActivity<*>

    /**
     * Created on first access, so the activity cast in createSharedViewModel runs only when
     * sharedViewModel is first read; subclasses may override either createSharedViewModel or
     * sharedViewModel to supply another instance.
     */
    private val sharedViewModelLazy: Lazy<SharedViewModel> =
        lazy { createSharedViewModel() }
    open val sharedViewModel: SharedViewModel
        get() = sharedViewModelLazy.value

    override fun createViewModel(): AdvanceDemandEditViewModel {
        return BaseViewModel.create(
            activity as AppCompatActivity,
            AdvanceDemandEditViewModel::class.java
        )
    }

    open fun createSharedViewModel(): SharedViewModel {
        return BaseViewModel.create(
            activity as AppCompatActivity,
            SharedViewModel::class.java
        )
    }

    /**
     * Runs for every bean the view model publishes. Only the edit bean sets up the screen, and
     * DefaultBean.NULL shows a no-data snackbar. Any other value matches no branch and is ignored.
     */
    private val onApplicationBeanChanged = Observer<ApplicationBean> { applicationBean ->
        when (applicationBean) {
            is AdvanceClaimEditApplicationBean -> {
                // Labels are written before loadBean, so the view model receives a bean that
                // already carries its localized captions.
                with(applicationBean.anticipatedDataItemList) {
                    this.lblImportoLordoAnticipabileMin =
                        getString(R.string.advanceDemandEditImportoLordoAnticipabileMin)
                    this.lblImportoLordoAnticipabileMax =
                        getString(R.string.advanceDemandEditImportoLordoAnticipabileMax)
                    this.lblImportoLordoRichiesto =
                        getString(R.string.advanceDemandEditImportoLordoRichiesto)
                    this.lblImportoNettoRichiesto =
                        getString(R.string.advanceDemandEditImportoNettoRichiesto)
                    this.lblPercentualeMassimoAnticipabile =
                        getString(R.string.advanceDemandEditPercentualeMassimoAnticipabile)
                    this.lblImportoNettoAnticipabileMin =
                        getString(R.string.advanceDemandEditImportoNettoAnticipabileMin)
                    this.lblImportoNettoAnticipabileMax =
                        getString(R.string.advanceDemandEditImportoNettoAnticipabileMax)
                    this.lblPercentualePosizioneResidua =
                        getString(R.string.advanceDemandEditPercentualePosizioneResidua)
                }

                with(applicationBean.paymentItemList) {
                    this.lblPaymentChannel =
                        getString(R.string.advanceDemandSummaryPaymentChannelLabel)
                    this.lblPaymentChannelValue =
                        getString(R.string.advanceDemandSummaryPaymentChannelLabelValue)
                    this.lblPaymentAccountHolder =
                        getString(R.string.advanceDemandSummaryPaymentAccountHolderLabel)
                    this.lblPaymentIban = getString(R.string.advanceDemandSummaryPaymentIbanLabel)
                    this.lblPaymentBank = getString(R.string.advanceDemandSummaryPaymentBankLabel)
                    this.lblPaymentFilial =
                        getString(R.string.advanceDemandSummaryPaymentFilialLabel)
                    this.lblPaymentAddress =
                        getString(R.string.advanceDemandSummaryPaymentAddressLabel)
                }

                viewModel.loadBean(this, applicationBean)

                // initTooltips must run before the caption's touch listener is read from the bean
                // below; otherwise the caption would get whatever listener the bean held before.
                initTooltips()

                EditTextUtils.applyCaptionStyle(binding.root.findViewById<EditText>(ViewIds.lblAdvanceDemandAnticipatedDataSectionCaption))
                EditTextUtils.applyCaptionStyle(binding.root.findViewById<EditText>(ViewIds.lblAdvanceDemandPaymentSectionCaption))
                EditTextUtils.applyCaptionStyle(binding.root.findViewById<EditText>(ViewIds.lblAdvanceDemandDocumentSectionCaption))

                binding.root.findViewById<EditText>(ViewIds.lblAdvanceDemandAnticipatedDataSectionCaption).setOnTouchListener(
                    viewModel.advanceDemandEditBean.tooltipClickListener
                )

                // 70 is the binding variable id the view model is bound to
                binding.setVariable(70, viewModel)

                // Observed here because this LiveData is reached through the bean just loaded, and
                // each new bean delivery registers the same single observer again.
                viewModel.advanceDemandEditBean.applicationBean.payment.bankAccountVisible.observe(
                    viewLifecycleOwner, onBankAccountVisible
                )
            }
            DefaultBean.NULL -> SnackbarUtils.show(
                requireView(),
                getString(R.string.nodata_string)
            )
        }
    }

    // One observer, so observing again on each start adds no second one.
    private val onBankAccountVisible = Observer<Boolean> { visible -> onBankAccountVisibilityChanged(visible) }

    /**
     * When true, shows the bank block and copies the payment's bank, branch and address strings
     * into its fields. When false, it only hides the block, and the last values stay in the
     * fields.
     */
    private fun onBankAccountVisibilityChanged(visible: Boolean) {
        if (visible) {
            binding.root.findViewById<LinearLayout>(ViewIds.bankAccountInfoLayout).visibility = View.VISIBLE
            binding.root.findViewById<AppCompatEditText>(ViewIds.bankNameValue)
                .setText(viewModel.advanceDemandEditBean.applicationBean.payment.bankName)
            binding.root.findViewById<AppCompatEditText>(ViewIds.branchNameValue)
                .setText(viewModel.advanceDemandEditBean.applicationBean.payment.branchName)
            binding.root.findViewById<AppCompatEditText>(ViewIds.bankAddressValue)
                .setText(viewModel.advanceDemandEditBean.applicationBean.payment.bankAddress)
        } else {
            binding.root.findViewById<LinearLayout>(ViewIds.bankAccountInfoLayout).visibility = View.GONE
        }
    }

    /**
     * A lookup starts only when the value has exactly 27 characters and bankAccountLoaded is
     * explicitly false. A null flag, a null value or any other length hides the bank block
     * instead. Example: 26 characters posts false, and typing the 27th calls
     * requestBankAccountInfo.
     */
    private val onIbanChanged = Observer<String?> { value ->
        if (value?.length == 27 && sharedViewModel.bankAccountLoaded.value == false) {
            requestBankAccountInfo()
        } else {
            viewModel.advanceDemandEditBean.applicationBean.payment.bankAccountVisible.postValue(
                false
            )
        }
    }

    private val onDocumentUploadRequested = Observer<Boolean> { documentUploadRequested ->
        if (documentUploadRequested) {
            // Both flags are cleared before navigating, so a redelivery of true, for instance
            // after the next onStart, does not navigate twice. Setting bankAccountLoaded to false
            // also lets IBAN lookups and list refreshes run again.
            sharedViewModel.documentUploadRequested.value = false
            sharedViewModel.bankAccountLoaded.value = false
            // documentLiveData must hold a value whenever an upload is requested; a null value
            // throws here.
            val applicationBean = sharedViewModel.documentLiveData.value!!
            val navigationPage = viewModel.buildNavigationPage(applicationBean)
            viewModel.show(this, navigationPage)
        }
    }

    /**
     * The adapter is refreshed only while bankAccountLoaded is false; while it is true or still
     * null, new lists are dropped.
     */
    private val onAmountListChanged = Observer<List<AdvanceDemandAmountItem>> { list ->
        if (sharedViewModel.bankAccountLoaded.value == false) {
            with(viewModel.advanceDemandEditBean.advanceDemandAmountAdapter) {
                this.replaceItems(list)
            }
        }
    }

    private fun initTooltips() {
        val tooltipText = getString(R.string.advanceDemandEditTooltip)

        // The listener is stored in the bean rather than set on a view, so the application-bean
        // observer can attach it to the caption. The tooltip text is resolved once here and
        // captured.
        viewModel.advanceDemandEditBean.tooltipClickListener =
            View.OnTouchListener { view, motionEvent ->
                handleTooltipTouch(
                    2,
                    tooltipText,
                    view,
                    motionEvent
                )
            }
    }

    private fun requestBankAccountInfo() {
        // The lookup proceeds only when the IBAN field has no error text. A missing error entry
        // counts as empty too, since isNullOrEmpty is true for null.
        val fieldError = viewModel.fieldErrors?.get(R.id.enter_code_iban_value)

        if (fieldError?.observable?.get().isNullOrEmpty()) {
            // Results of any other type are ignored, so an unexpected response leaves the bank
            // block as it was.
            viewModel.loadBankAccountInfo { anyBean ->
                when (anyBean) {
                    is CompleteBankAccountInfoBean -> {
                        try {
                            with(viewModel.advanceDemandEditBean) {
                                this.completeBankAccountInfoBean = anyBean
                                this.applicationBean.payment.bankName = anyBean.denBanca
                                this.applicationBean.payment.branchName = anyBean.denFiliale
                                this.applicationBean.payment.bankAddress = anyBean.denIndirizzo
                                // postValue delivers later on the main thread, so the bank strings
                                // set just above are already in place when
                                // onBankAccountVisibilityChanged copies them into the fields.
                                this.applicationBean.payment.bankAccountVisible.postValue(true)
                            }
                        } catch (exception: Exception) {
                            // Any exception from these assignments is shown as a long toast with
                            // its message, using the activity captured in onAttach.
                            Toast.makeText(
                                baseActivity,
                                exception.message,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            }
        }
    }

    // Shows the tooltip when the touch is released on the caption's drawable
    private fun handleTooltipTouch(
        selectedDrawable: Int,
        tooltipText: String,
        view: View,
        motionEvent: MotionEvent
    ): Boolean {
        // Only ACTION_UP is handled; down and move events return false and are not consumed.
        if (motionEvent.action == MotionEvent.ACTION_UP) {
            view.performClick()
            // Index 2 of compoundDrawables is the right drawable. A touch hits when its raw X is
            // at or past the caption's right edge minus that drawable's width. Example: with right
            // 1000 and a drawable width of 48, rawX 952 or more hits.
            if (motionEvent.rawX >= binding.root.findViewById<EditText>(ViewIds.lblAdvanceDemandAnticipatedDataSectionCaption).right - binding.root.findViewById<EditText>(
                    ViewIds.lblAdvanceDemandAnticipatedDataSectionCaption
                ).compoundDrawables.get(selectedDrawable).bounds.width()
            ) {
                val context = context
                if (context != null) {
                    DialogUtils.showTooltip(
                        context,
                        tooltipText,
                        binding.root.findViewById<EditText>(ViewIds.lblAdvanceDemandAnticipatedDataSectionCaption),
                        Tooltip.Gravity.BOTTOM
                    )
                }
                // The release is consumed whenever it lands on the drawable, even when no context
                // was available to show the tooltip.
                return true
            }
        }

        return false
    }

    /**
     * Replaces the document bean with newDocumentBean() when its list is null, then opens the
     * summary with the shared view model and that bean.
     */
    fun navigateToSummary() {
        if (viewModel.documentBean.documentList == null) {
            viewModel.setDocumentBean(viewModel.newDocumentBean())
        }

        DialogUtils.openSummary(
            childFragmentManager,
            sharedViewModel,
            viewModel.documentBean,
            AdvanceDemandEditToSummaryArgsBean()
        )
    }

    override fun resetState() {
        super.resetState()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws a NullPointerException when the host is not a BaseActivity, since the safe cast
        // yields null and !! rejects it.
        baseActivity = (activity as? BaseActivity<*>)!!
    }

    override fun onStart() {
        super.onStart()

        // Each start adds one registration per observer and each stop removes it. On
        // re-registration LiveData redelivers its latest value, so onApplicationBeanChanged runs
        // again after every restart.
        viewModel.applicationBeanLiveData.observe(viewLifecycleOwner, onApplicationBeanChanged)

        viewModel.advanceDemandEditBean.codIbanValue.observe(viewLifecycleOwner, onIbanChanged)

        sharedViewModel.documentUploadRequested.observe(
            viewLifecycleOwner,
            onDocumentUploadRequested
        )

        viewModel.advanceDemandEditBean.list.observe(viewLifecycleOwner, onAmountListChanged)
    }

    override fun onStop() {
        super.onStop()

        // onBankAccountVisible is not removed here; it stays bound to the view lifecycle owner.
        sharedViewModel.documentUploadRequested.removeObserver(onDocumentUploadRequested)

        viewModel.advanceDemandEditBean.codIbanValue.removeObserver(onIbanChanged)

        viewModel.advanceDemandEditBean.list.removeObserver(onAmountListChanged)

        viewModel.applicationBeanLiveData.removeObserver(onApplicationBeanChanged)
    }
}
