package it.melvaro.product.ui.contribution

import it.melvaro.product.contribution.ui.ContributionFragment

/** The tax-saving tab's screen: the contribution chart. */
typealias TaxSavingView = ContributionFragment
