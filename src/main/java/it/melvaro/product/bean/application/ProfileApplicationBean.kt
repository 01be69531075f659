package it.melvaro.product.bean.application

import it.melvaro.product.bean.application.basebean.ApplicationBean

/**
 * The member's profile. employee: the member works for an employer as an employee, whose
 * productivity bonus can be paid into the fund.
 */
class ProfileApplicationBean(
    val name: String? = null,
    val surname: String? = null,
    val fiscalCode: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val employee: Boolean? = null
) : ApplicationBean
