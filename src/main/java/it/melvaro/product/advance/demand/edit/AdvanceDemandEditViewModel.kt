package it.melvaro.product.advance.demand.edit

import android.app.Application
import android.view.View
import android.widget.EditText
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.melvaro.product.ProductAppApplication
import it.melvaro.product.advance.demand.edit.AdvanceDemandAmountAdapter.AdvanceDemandAmountItem
import it.melvaro.product.analytics.NavigationPage
import it.melvaro.product.analytics.TabRegistry
import it.melvaro.product.base.BaseViewModel
import it.melvaro.product.bean.DefaultBean
import it.melvaro.product.bean.application.ErrorBean
import it.melvaro.product.bean.application.advance.claim.edit.AdvanceClaimEditApplicationBean
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.bean.application.basebean.CompleteBankAccountInfoBean
import it.melvaro.product.bean.network.responses.advance.claim.edit.AdvanceDemandCalcolaNettoResponse
import it.melvaro.product.extension.view.EditTextUtils
import it.melvaro.product.extensions.formatAmount
import it.melvaro.product.mapping.advance.AdvanceItemMapper.percent
import it.melvaro.product.repositories.AdvanceRepository
import it.melvaro.product.ui.basecomponent.viewmodel.SharedViewModel
import it.melvaro.product.utils.FieldError
import it.previnet.w_argon.R
import java.util.Locale
import javax.inject.Inject

/**
 * The advance demand being written, shared by the enter-amount and maximum pages of an activity:
 * loads its data, binds the page's fields, checks them, finds the bank of the IBAN, computes the
 * net amount and the maximum, and keeps the document the demand goes on with.
 */
class AdvanceDemandEditViewModel @JvmOverloads constructor(
    application: Application = Application()
) : BaseViewModel(application) {

    @Inject
    lateinit var advanceRepository: AdvanceRepository

    val advanceDemandEditBean = AdvanceDemandEditBean()
    val applicationBeanLiveData: LiveData<ApplicationBean> get() = applicationLiveData
    private var sharedViewModel: SharedViewModel? = null
    private var document = AdvanceDemandDocumentBean(advanceDemandEditBean)
    val documentBean get() = document

    override val fieldErrors: Map<Int, FieldError> = mapOf(
        R.id.enter_code_iban_value to FieldError(application.getString(R.string.advanceDemandEditIbanError)) { text, error, message ->
            check(IBAN.matches(text.trim().uppercase()), error, message)
        },
        R.id.advance_claim_enter_amount_value to FieldError(application.getString(R.string.advanceDemandEditAmountError)) { text, error, message ->
            val amount = amountOf(text)
            val bean = advanceDemandEditBean.applicationBean
            check(amount != null && amount >= bean.importoLordoAnticipabileMin && amount <= bean.importoLordoAnticipabileMax, error, message)
        }
    )

    override fun inject() {
        ProductAppApplication.instance.appComponent.injectAdvanceDemandEditViewModel(this)
    }

    /** The demand's data, asked of the server the first time. */
    fun getApplicationBeanData(): LiveData<ApplicationBean> {
        if (applicationLiveData.value == null && loadingLiveData.value == false) loadData<ApplicationBean> {
            advanceRepository.getAdvanceDemandEdit(
                { applicationLiveData.postValue(it) },
                { applicationLiveData.postValue(DefaultBean.NULL) },
                { handleError(it) { getApplicationBeanData() } }
            )
        }
        return applicationLiveData
    }

    /** Takes the demand's data and fills its amount rows; binds the page's fields once per view. */
    fun loadBean(fragment: AbstractAdvanceDemandEditFragment, bean: AdvanceClaimEditApplicationBean) {
        val demand = advanceDemandEditBean
        sharedViewModel = fragment.sharedViewModel
        if (demand.applicationBean !== bean) {
            demand.applicationBean = bean
            demand.list.value = demand.amountItems()
            if (demand.codIbanValue.value == null) {
                fieldErrors.getValue(R.id.enter_code_iban_value).validate(bean.iban)
                demand.codIbanValue.value = bean.iban
            }
        }
        val root = fragment.binding.root
        if (root.tag === demand) return
        root.tag = demand
        root.findViewById<RecyclerView>(R.id.advance_demand_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = demand.advanceDemandAmountAdapter
        }
        root.findViewById<EditText>(R.id.enter_code_iban_value).let { field ->
            field.setText(demand.codIbanValue.value)
            EditTextUtils.watch(field) {
                fieldErrors.getValue(R.id.enter_code_iban_value).validate(it)
                sharedViewModel?.bankAccountLoaded?.value = false // a new IBAN has its bank still to find
                demand.clearBank()
                demand.codIbanValue.value = it
            }
        }
        root.findViewById<EditText>(R.id.advance_claim_enter_amount_value).let { field ->
            field.isEnabled = false
            demand.amountValue.observe(fragment.viewLifecycleOwner) { if (field.text.toString() != it) field.setText(it) }
        }
        root.findViewById<View>(R.id.advance_demand_continue_button).setOnClickListener {
            demand.applicationBean.document.click(it)
        }
    }

    /** Lets the member type the amount (the enter-amount page); the field then sets the demand's amount. */
    fun bindFragment(fragment: AbstractAdvanceDemandEditFragment) {
        val field = fragment.binding.root.findViewById<EditText>(R.id.advance_claim_enter_amount_value)
        if (field.isEnabled) return
        field.isEnabled = true
        EditTextUtils.watch(field) { advanceDemandEditBean.enterAmount(it) }
    }

    /** Finds the bank of the IBAN entered; a found bank marks the bank account loaded. */
    fun loadBankAccountInfo(onResult: (ApplicationBean) -> Unit) {
        val iban = advanceDemandEditBean.codIbanValue.value ?: return
        showLoading()
        advanceRepository.getBankAccountInfo(iban.trim().uppercase()) { bean ->
            hideLoading()
            if (bean is ErrorBean) handleError(bean) { loadBankAccountInfo(onResult) }
            if (bean is CompleteBankAccountInfoBean) sharedViewModel?.bankAccountLoaded?.value = true
            onResult(bean)
        }
    }

    /**
     * Computes the net of the gross amount entered and shows it in the rows, then runs
     * [onCalculated]; an amount that is no number or a failed computation runs [onNotCalculable].
     */
    fun calculateNet(
        onCalculated: () -> Unit,
        netOf: (AdvanceDemandCalcolaNettoResponse) -> String,
        onNotCalculable: () -> Unit
    ) {
        val demand = advanceDemandEditBean
        val gross = amountOf(demand.amountValue.value) ?: return onNotCalculable()
        showLoading()
        advanceRepository.calculateNet(gross, { response ->
            hideLoading()
            demand.netValue = netOf(response)
            demand.updateAmounts()
            onCalculated()
        }, {
            hideLoading()
            onNotCalculable()
        })
    }

    /** Asks the server for the most the member can have and puts it in as the amount. */
    fun loadMaxAnticipated() {
        showLoading()
        advanceRepository.getMaxAnticipated({ max ->
            hideLoading()
            advanceDemandEditBean.enterAmount(String.format(Locale.US, "%.2f", max))
            advanceDemandEditBean.updateAmounts()
        }, { handleError(it) { loadMaxAnticipated() } })
    }

    fun isCessioneAttiva() = advanceDemandEditBean.applicationBean.cessioneAttiva

    fun setMaxAnticipatedSelected(selected: Boolean) {
        advanceDemandEditBean.maxAnticipatedSelected = selected
    }

    /** Checks every field; the IBAN also needs its bank found. */
    fun validate(onError: (Int, String) -> Unit, onValid: () -> Unit) =
        validateFields(fieldErrors.keys.toList(), onError) {
            if (advanceDemandEditBean.completeBankAccountInfoBean != null) onValid()
            else onError(R.id.enter_code_iban_value, fieldErrors.getValue(R.id.enter_code_iban_value).message)
        }

    /** Checks the values of the fields [ids]; each wrong one goes to [onError], all right runs [onValid]. */
    fun validateFields(ids: List<Int>, onError: (Int, String) -> Unit, onValid: () -> Unit) {
        val values = mapOf(
            R.id.enter_code_iban_value to advanceDemandEditBean.codIbanValue.value,
            R.id.advance_claim_enter_amount_value to advanceDemandEditBean.amountValue.value
        )
        val wrong = ids.filterNot { fieldErrors.getValue(it).validate(values[it]) }
        wrong.forEach { onError(it, fieldErrors.getValue(it).message) }
        if (wrong.isEmpty()) onValid()
    }

    /** A document bean with the documents this demand needs. */
    fun newDocumentBean() = AdvanceDemandDocumentBean(advanceDemandEditBean, advanceDemandEditBean.applicationBean.documentiRichiesti)

    fun setDocumentBean(bean: AdvanceDemandDocumentBean) {
        document = bean
    }

    /** The upload page, given the names of the documents of [bean] to upload. */
    fun buildNavigationPage(bean: ApplicationBean): NavigationPage = NavigationPage.UPLOAD_DOCUMENTS.also { page ->
        TabRegistry.getTabStates()[page]?.intent()?.putStringArrayListExtra(
            DOCUMENTS_KEY, ArrayList((bean as? AdvanceDemandDocumentBean)?.documentList.orEmpty())
        )
    }

    private fun check(valid: Boolean, error: ObservableField<String>, message: String) =
        valid.also { error.set(if (it) null else message) }

    companion object {
        const val DOCUMENTS_KEY = "documents"

        /** An Italian IBAN: IT, two check digits, the CIN letter, ABI, CAB and the account. */
        private val IBAN = Regex("IT\\d{2}[A-Z]\\d{10}[0-9A-Z]{12}")

        /** The number in an amount text, with a comma or a point before the decimals. */
        fun amountOf(text: String?) = text?.trim()?.replace(',', '.')?.toDoubleOrNull()
    }
}

/** The demand being written: its data, the values of its fields, its amount rows and the page's hooks. */
class AdvanceDemandEditBean {
    var applicationBean = AdvanceClaimEditApplicationBean()
    var tooltipClickListener: View.OnTouchListener? = null
    val codIbanValue = MutableLiveData<String?>()
    val amountValue = MutableLiveData<String>()
    var netValue: String? = null
    var maxAnticipatedSelected = false
    var completeBankAccountInfoBean: CompleteBankAccountInfoBean? = null
    val list = MutableLiveData<List<AdvanceDemandAmountItem>>()
    val advanceDemandAmountAdapter = AdvanceDemandAmountAdapter(mutableListOf())

    /** Forgets the bank of the IBAN before and hides its panel. */
    fun clearBank() = with(applicationBean.payment) {
        completeBankAccountInfoBean = null
        bankName = null
        branchName = null
        bankAddress = null
        bankAccountVisible.value = false
    }

    /** A new gross amount; the net computed for the one before no longer holds. */
    fun enterAmount(text: String) {
        amountValue.value = text
        netValue = null
    }

    private val gross get() = AdvanceDemandEditViewModel.amountOf(amountValue.value)?.formatAmount() ?: ""
    private val net get() = netValue?.let { AdvanceDemandEditViewModel.amountOf(it)?.formatAmount() ?: it } ?: ""

    /** The rows: gross limits, gross and net asked, share of the maximum, net limits, share of the position. */
    fun amountItems() = with(applicationBean) {
        with(anticipatedDataItemList) {
            listOf(
                AdvanceDemandAmountItem(lblImportoLordoAnticipabileMin, importoLordoAnticipabileMin.formatAmount()),
                AdvanceDemandAmountItem(lblImportoLordoAnticipabileMax, importoLordoAnticipabileMax.formatAmount()),
                AdvanceDemandAmountItem(lblImportoLordoRichiesto, gross),
                AdvanceDemandAmountItem(lblImportoNettoRichiesto, net),
                AdvanceDemandAmountItem(lblPercentualeMassimoAnticipabile, percent(percentualeMassimoAnticipabile)),
                AdvanceDemandAmountItem(lblImportoNettoAnticipabileMin, importoNettoAnticipabileMin.formatAmount()),
                AdvanceDemandAmountItem(lblImportoNettoAnticipabileMax, importoNettoAnticipabileMax.formatAmount()),
                AdvanceDemandAmountItem(lblPercentualePosizioneResidua, percent(percentualePosizioneResidua))
            )
        }
    }

    /** Shows the gross and net amounts asked in the rows. */
    fun updateAmounts() = with(applicationBean) {
        advanceDemandAmountAdapter.updateAmounts(
            importoLordoAnticipabileMin.formatAmount(), importoLordoAnticipabileMax.formatAmount(), gross, net,
            percent(percentualeMassimoAnticipabile), percent(percentualePosizioneResidua),
            importoNettoAnticipabileMin.formatAmount(), importoNettoAnticipabileMax.formatAmount()
        )
    }

    /** "label: value" rows of the amounts asked and the payment, for the summary. */
    fun summaryRows() = with(applicationBean) {
        listOf(
            (if (maxAnticipatedSelected) anticipatedDataItemList.lblImportoLordoAnticipabileMax else anticipatedDataItemList.lblImportoLordoRichiesto) to gross,
            anticipatedDataItemList.lblImportoNettoRichiesto to net,
            paymentItemList.lblPaymentChannel to paymentItemList.lblPaymentChannelValue,
            paymentItemList.lblPaymentAccountHolder to accountHolder,
            paymentItemList.lblPaymentIban to codIbanValue.value,
            paymentItemList.lblPaymentBank to payment.bankName,
            paymentItemList.lblPaymentFilial to payment.branchName,
            paymentItemList.lblPaymentAddress to payment.bankAddress
        ).filter { !it.second.isNullOrEmpty() }.map { "${it.first}: ${it.second}" }
    }
}

/** The documents an advance demand goes on with (null until set) and the demand they belong to. */
class AdvanceDemandDocumentBean(val demand: AdvanceDemandEditBean, val documentList: List<String>? = null) : ApplicationBean
