package it.melvaro.product.bean.application.advance.prospectuses

import it.melvaro.product.bean.application.basebean.ApplicationBean
import java.io.Serializable

/**
 * The member's advance prospectus: the position, the rules of each motivation (medical, home,
 * renovation, other), the demand in progress and the count of incomplete demands.
 */
class AdvanceApplicationBean(
    val positionAmount: Double? = null,
    val firstSubscriptionDate: String? = null,
    val lastUpdate: String? = null,
    val numAdvanceIncomplete: Int? = null,
    val advancePending: AdvancePending? = null,
    val medicalMotivation: AdvanceMotivation? = null,
    val homeMotivation: AdvanceMotivation? = null,
    val renovationMotivation: AdvanceMotivation? = null,
    val otherMotivation: AdvanceMotivation? = null
) : ApplicationBean {

    /** A demand sent by the member: its state (a StatoRichiestaUscita name) and its document. */
    class AdvancePending(val statoRichiestaUscita: String? = null, val barcode: String? = null)

    companion object {
        enum class StatoRichiestaUscita { RICHIESTA_USCITA_IN_CORSO, RICHIESTA_USCITA_CONCLUSA }
    }
}

/** The rules of one advance motivation and whether the member may ask for it now. */
class AdvanceMotivation(
    val canAnticipate: Boolean? = null,
    val description: String? = null,
    val minYears: Int? = null,
    val maxPercentage: Double? = null,
    val maxAmount: Double? = null
) : Serializable
