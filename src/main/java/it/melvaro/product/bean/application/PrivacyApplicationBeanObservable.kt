package it.melvaro.product.bean.application

import it.melvaro.product.bean.application.basebean.ApplicationBean

/**
 * The member's privacy: the notice text, the consents given and the communication options, whose
 * checked state the screen changes before they are saved.
 */
class PrivacyApplicationBeanObservable(
    val privacyText: String? = null,
    val consents: List<PrivacyOption> = emptyList(),
    val communications: List<PrivacyOption> = emptyList()
) : ApplicationBean {

    /** The first chosen option whose contact (e-mail, or phone and e-mail) the profile lacks, else NONE. */
    fun validate(email: String?, phone: String?): ValidationErrorEnum =
        (consents + communications).filter { it.checked }.map { it.requires }.firstOrNull {
            (it == ValidationErrorEnum.EMAIL && email.isNullOrBlank()) ||
                (it == ValidationErrorEnum.PHONE_EMAIL && (email.isNullOrBlank() || phone.isNullOrBlank()))
        } ?: ValidationErrorEnum.NONE

    companion object {
        /** What a chosen option needs from the profile, and so the error when it is missing. */
        enum class ValidationErrorEnum { NONE, EMAIL, PHONE_EMAIL }
    }
}

/** A consent or communication option: its code, label, whether it is chosen and the contact it needs. */
class PrivacyOption(
    val code: String? = null,
    val label: String? = null,
    var checked: Boolean = false,
    val requires: PrivacyApplicationBeanObservable.Companion.ValidationErrorEnum =
        PrivacyApplicationBeanObservable.Companion.ValidationErrorEnum.NONE
)
