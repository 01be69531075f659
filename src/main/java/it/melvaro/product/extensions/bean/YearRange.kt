package it.melvaro.product.extensions.bean

import it.melvaro.product.bean.application.NotDeductedApplicationBean
import it.melvaro.product.notdeducted.yearRange as beanYearRange

/** The bean's years, as notdeducted's yearRange gives them. */
fun yearRange(bean: NotDeductedApplicationBean): List<Int> = bean.beanYearRange()
