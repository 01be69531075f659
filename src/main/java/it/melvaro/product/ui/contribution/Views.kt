package it.melvaro.product.ui.contribution

import it.melvaro.product.ui.contribution.taxsaving.TaxSavingFragment

/** The tax-saving tab's screen: the contribution chart with the pie. */
typealias TaxSavingView = TaxSavingFragment
