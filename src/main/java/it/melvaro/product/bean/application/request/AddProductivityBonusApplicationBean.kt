package it.melvaro.product.bean.application.request

import it.melvaro.product.bean.application.basebean.ApplicationBean

/** The productivity bonus the member adds: its year and amount in euro. */
class AddProductivityBonusApplicationBean(var year: Int? = null, var value: Double? = null) : ApplicationBean
