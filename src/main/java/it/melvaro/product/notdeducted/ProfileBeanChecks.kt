package it.melvaro.product.notdeducted

import it.melvaro.product.bean.application.ProfileApplicationBean

/** Checks on the member's profile. */
object ProfileBeanChecks {
    /** Name, surname, fiscal code, e-mail and phone are all given. */
    fun isComplete(profile: ProfileApplicationBean) =
        listOf(profile.name, profile.surname, profile.fiscalCode, profile.email, profile.phone).none { it.isNullOrBlank() }

    /** Only an employee's productivity bonus can be paid into the fund. */
    fun isBonusEligible(profile: ProfileApplicationBean) = profile.employee == true
}
