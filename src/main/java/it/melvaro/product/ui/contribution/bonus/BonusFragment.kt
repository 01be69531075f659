package it.melvaro.product.ui.contribution.bonus

import it.melvaro.product.contribution2.ProductivityBonusFragment

/** The bonus tab shows the productivity bonus list. */
typealias BonusFragment = ProductivityBonusFragment
typealias BonusView = ProductivityBonusFragment
