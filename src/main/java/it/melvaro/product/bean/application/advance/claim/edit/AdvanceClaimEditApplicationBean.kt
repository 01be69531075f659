package it.melvaro.product.bean.application.advance.claim.edit

import android.view.View
import androidx.lifecycle.MutableLiveData
import it.melvaro.product.bean.application.basebean.ApplicationBean
import java.io.Serializable

/**
 * The data of an advance demand being written: the gross and net limits, the share of the position,
 * whether a salary assignment (cessione) is active, the IBAN on file and the documents it needs; with
 * the labels and state of its amount, payment and document sections.
 */
class AdvanceClaimEditApplicationBean(
    val importoLordoAnticipabileMin: Double = 0.0,
    val importoLordoAnticipabileMax: Double = 0.0,
    val importoNettoAnticipabileMin: Double = 0.0,
    val importoNettoAnticipabileMax: Double = 0.0,
    val percentualeMassimoAnticipabile: Double = 0.0,
    val percentualePosizioneResidua: Double = 0.0,
    val cessioneAttiva: Boolean = false,
    val iban: String? = null,
    val accountHolder: String? = null,
    val documentiRichiesti: List<String> = emptyList()
) : ApplicationBean {
    val anticipatedDataItemList = AnticipatedDataItemList()
    val paymentItemList = PaymentItemList()
    val payment = Payment()
    val document = Document()

    /** Labels of the amount rows. */
    class AnticipatedDataItemList {
        var lblImportoLordoAnticipabileMin = ""
        var lblImportoLordoAnticipabileMax = ""
        var lblImportoLordoRichiesto = ""
        var lblImportoNettoRichiesto = ""
        var lblPercentualeMassimoAnticipabile = ""
        var lblImportoNettoAnticipabileMin = ""
        var lblImportoNettoAnticipabileMax = ""
        var lblPercentualePosizioneResidua = ""
    }

    /** Labels of the payment rows. */
    class PaymentItemList {
        var lblPaymentChannel = ""
        var lblPaymentChannelValue = ""
        var lblPaymentAccountHolder = ""
        var lblPaymentIban = ""
        var lblPaymentBank = ""
        var lblPaymentFilial = ""
        var lblPaymentAddress = ""
    }

    /** The bank of the IBAN entered and whether its details show. */
    class Payment {
        val bankAccountVisible = MutableLiveData(false)
        var bankName: String? = null
        var branchName: String? = null
        var bankAddress: String? = null
    }

    /** The document section: its button runs the handler set last. */
    class Document {
        private var handler: (View) -> Unit = {}

        fun setOnClick(onClick: (View) -> Unit) {
            handler = onClick
        }

        fun click(view: View) = handler(view)
    }
}

/** The rows the demand summary shows. */
class AdvanceDemandEditToSummaryArgsBean : Serializable {
    var rows: ArrayList<String> = ArrayList()
}
