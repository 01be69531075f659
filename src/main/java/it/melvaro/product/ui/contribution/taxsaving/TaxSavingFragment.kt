package it.melvaro.product.ui.contribution.taxsaving

import it.melvaro.product.contribution.ui.ContributionFragment

/** The tax-saving tab shows the contribution chart. */
typealias TaxSavingFragment = ContributionFragment
