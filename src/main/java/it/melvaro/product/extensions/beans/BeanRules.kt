package it.melvaro.product.extensions.beans

import it.melvaro.product.bean.application.NotInvestedItemApplicationBean
import it.melvaro.product.bean.application.ProductivityBonusApplicationBean
import it.melvaro.product.notdeducted.findItemByYear
import it.melvaro.product.notdeducted.sortItemsByYear
import it.melvaro.product.notdeducted.yearRange

/** Puts the bonuses in the order they are shown: newest year first. */
fun applyBonusRules(bean: ProductivityBonusApplicationBean) = bean.sortItemsByYear()

/** A bonus can be added while a year of the member's range has none yet. */
fun canAddBonus(bean: ProductivityBonusApplicationBean): Boolean =
    bean.yearRange().any { bean.findItemByYear(it) == null }

/** The operation's type, or its subtype where the configuration uses subtypes and the item has one. */
fun operationTypeText(bean: NotInvestedItemApplicationBean, hasOperationSubType: Boolean): String? =
    bean.operationSubType?.takeIf { hasOperationSubType } ?: bean.operationType
