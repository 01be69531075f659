package it.melvaro.product.navigation

import it.melvaro.product.analytics.TabRegistry

/** The app's page entries (TabRegistry's tab states) under the names the beneficiary screens use. */
object NavigationManager {
    val navigationMap get() = TabRegistry.getTabStates()
    val beneficiaryKey get() = TabRegistry.beneficiaryKey
}
