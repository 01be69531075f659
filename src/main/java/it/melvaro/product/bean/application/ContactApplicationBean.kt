package it.melvaro.product.bean.application

import it.melvaro.product.bean.application.basebean.ApplicationBean

/** The fund's contacts: registered office, call center, fiscal code and its web and social links. */
class ContactApplicationBean(
    val registeredOffice: RegisteredOffice? = null,
    val callCenter: CallCenter? = null,
    val fiscalCode: String? = null,
    val webSiteLink: String? = null,
    val emailFormLink: String? = null,
    val facebookLink: String? = null,
    val twitterLink: String? = null,
    val youtubeLink: String? = null
) : ApplicationBean {
    /** The address of the fund's registered office. */
    class RegisteredOffice(
        val address: String? = null,
        val zipCode: String? = null,
        val city: String? = null,
        val provinceCode: String? = null
    )

    /** The call center's number and its opening hours as text. */
    class CallCenter(val phoneNumber: String? = null, val openinghoursString: String? = null)
}
