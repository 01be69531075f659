package it.melvaro.product.bean.application.advance.prospectuses

import java.io.Serializable

/** What the prospectus hands to the demand pages: the position, its dates and the motivation. */
class AdvanceProspectusToDemandArgsBean : Serializable {
    var positionAmount: Double = 0.0
        private set
    var firstSubscriptionDate: String = ""
    var lastUpdate: String = ""
    var motivation: AdvanceMotivation? = null
        private set

    fun setPosizioneAmount(amount: Double) {
        positionAmount = amount
    }

    fun setAdvanceItem(item: AdvanceMotivation) {
        motivation = item
    }
}
