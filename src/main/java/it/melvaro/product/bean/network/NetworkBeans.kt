package it.melvaro.product.bean.network

import it.melvaro.product.bean.application.AttachmentApplicationBean
import it.melvaro.product.bean.application.BeneficiaryApplicationBean
import it.melvaro.product.bean.application.ConfigurationApplicationBean
import it.melvaro.product.bean.application.ContactApplicationBean
import it.melvaro.product.bean.application.ContributionApplicationBean
import it.melvaro.product.bean.application.ContributionYear
import it.melvaro.product.bean.application.DocumentItemApplicationBean
import it.melvaro.product.bean.application.LegalPerson
import it.melvaro.product.bean.application.NaturalPerson
import it.melvaro.product.bean.application.NotDeductedApplicationBean
import it.melvaro.product.bean.application.NotDeductedItem
import it.melvaro.product.bean.application.NotInvestedItemApplicationBean
import it.melvaro.product.bean.application.PrivacyApplicationBeanObservable
import it.melvaro.product.bean.application.PrivacyApplicationBeanObservable.Companion.ValidationErrorEnum
import it.melvaro.product.bean.application.PrivacyOption
import it.melvaro.product.bean.application.ProductivityBonusApplicationBean
import it.melvaro.product.bean.application.ProductivityBonusItem
import it.melvaro.product.bean.application.ProfileApplicationBean
import it.melvaro.product.bean.application.ServiceDescriptorsMap
import it.melvaro.product.bean.application.UploadDocumentsDescriptor
import it.melvaro.product.bean.application.advance.claim.edit.AdvanceClaimEditApplicationBean
import it.melvaro.product.bean.application.advance.prospectuses.AdvanceApplicationBean
import it.melvaro.product.bean.application.advance.prospectuses.AdvanceMotivation
import it.melvaro.product.bean.application.basebean.CompleteBankAccountInfoBean
import it.melvaro.product.bean.network.basebean.NetworkBean
import java.text.SimpleDateFormat
import java.util.Locale

// The bodies the fund's server sends and receives (snake_case JSON through the Gson naming policy), each with
// its mapping to the application bean.

/** The member's profile (GET me). */
class ProfileNetworkBean(
    val name: String? = null, val surname: String? = null, val fiscalCode: String? = null, val email: String? = null,
    val phone: String? = null, val employee: Boolean? = null
) : NetworkBean {
    fun toBean() = ProfileApplicationBean(name, surname, fiscalCode, email, phone, employee)
}

/** The rules of an advance motivation and whether the member may ask for it now. */
class MotivationNetworkBean(
    val canAnticipate: Boolean? = null, val description: String? = null, val minYears: Int? = null,
    val maxPercentage: Double? = null, val maxAmount: Double? = null
) : NetworkBean {
    fun toBean() = AdvanceMotivation(canAnticipate, description, minYears, maxPercentage, maxAmount)
}

class AdvancePendingNetworkBean(val statoRichiestaUscita: String? = null, val barcode: String? = null) : NetworkBean

/** The advance prospectus (GET advance). */
class AdvanceNetworkBean(
    val positionAmount: Double? = null, val firstSubscriptionDate: String? = null, val lastUpdate: String? = null,
    val numAdvanceIncomplete: Int? = null, val advancePending: AdvancePendingNetworkBean? = null,
    val medicalMotivation: MotivationNetworkBean? = null, val homeMotivation: MotivationNetworkBean? = null,
    val renovationMotivation: MotivationNetworkBean? = null, val otherMotivation: MotivationNetworkBean? = null
) : NetworkBean {
    fun toBean() = AdvanceApplicationBean(
        positionAmount, firstSubscriptionDate, lastUpdate, numAdvanceIncomplete,
        advancePending?.let { AdvanceApplicationBean.AdvancePending(it.statoRichiestaUscita, it.barcode) },
        medicalMotivation?.toBean(), homeMotivation?.toBean(), renovationMotivation?.toBean(), otherMotivation?.toBean()
    )
}

/** The limits of a new advance demand and the member's payment data (GET advance/demand). */
class AdvanceDemandNetworkBean(
    val importoLordoAnticipabileMin: Double = 0.0, val importoLordoAnticipabileMax: Double = 0.0,
    val importoNettoAnticipabileMin: Double = 0.0, val importoNettoAnticipabileMax: Double = 0.0,
    val percentualeMassimoAnticipabile: Double = 0.0, val percentualePosizioneResidua: Double = 0.0,
    val cessioneAttiva: Boolean = false, val iban: String? = null, val accountHolder: String? = null,
    val documentiRichiesti: List<String>? = null
) : NetworkBean {
    fun toBean() = AdvanceClaimEditApplicationBean(
        importoLordoAnticipabileMin, importoLordoAnticipabileMax, importoNettoAnticipabileMin, importoNettoAnticipabileMax,
        percentualeMassimoAnticipabile, percentualePosizioneResidua, cessioneAttiva, iban, accountHolder, documentiRichiesti.orEmpty()
    )
}

/** The most the member can have as an advance (GET advance/max). */
class MaxAdvanceNetworkBean(val maxAmount: Double? = null) : NetworkBean

/** The gross amount whose net is asked (POST advance/net). */
class NetAmountRequest(val impLordo: Double) : NetworkBean

/** The bank of an IBAN (GET bank). */
class BankNetworkBean(val denBanca: String? = null, val denFiliale: String? = null, val denIndirizzo: String? = null) : NetworkBean {
    fun toBean() = CompleteBankAccountInfoBean(denBanca, denFiliale, denIndirizzo)
}

class ContributionYearNetworkBean(val year: Int? = null, val amount: Double? = null) : NetworkBean

/** The contributions by year and the part of the deductible limit used (GET contribution). */
class ContributionNetworkBean(
    val contributionPercentage: Double? = null, val years: List<ContributionYearNetworkBean>? = null
) : NetworkBean {
    fun toBean() = ContributionApplicationBean(contributionPercentage, years?.map { ContributionYear(it.year, it.amount) })
}

/** The member's years and the contributions not deducted in each year that has some (GET not-deducted). */
class NotDeductedNetworkBean(val startYear: Int? = null, val endYear: Int? = null, val list: List<ContributionYearNetworkBean>? = null) : NetworkBean {
    fun toBean() = NotDeductedApplicationBean(startYear, endYear, list.orEmpty().map { NotDeductedItem(it.year, it.amount) }.toMutableList())
}

/** A contribution not yet invested (GET not-invested gives a list of them); the dates are yyyy-MM-dd. */
class NotInvestedNetworkBean(
    val operationType: String? = null, val operationSubType: String? = null, val dateCompetence: String? = null,
    val dateReceived: String? = null, val grossAmount: Double? = null, val netAmount: Double? = null,
    val currency: String? = null, val reason: String? = null
) : NetworkBean {
    fun toBean() = NotInvestedItemApplicationBean(operationType, operationSubType, dateCompetence, dateReceived, grossAmount, netAmount, currency, reason)
}

class BonusNetworkBean(val year: Int? = null, val bonusValue: Double? = null, val barcode: String? = null) : NetworkBean

/** The productivity bonuses and the years one can be declared for (GET and POST bonus). */
class BonusListNetworkBean(val startYear: Int? = null, val endYear: Int? = null, val list: List<BonusNetworkBean>? = null) : NetworkBean {
    fun toBean() = ProductivityBonusApplicationBean(
        startYear, endYear, list.orEmpty().map { ProductivityBonusItem(it.year, it.bonusValue, it.barcode) }.toMutableList()
    )
}

/** A bonus to add (POST bonus). */
class BonusRequest(val year: Int?, val bonusValue: Double?) : NetworkBean

class OfficeNetworkBean(
    val address: String? = null, val zipCode: String? = null, val city: String? = null, val provinceCode: String? = null
) : NetworkBean

class CallCenterNetworkBean(val phoneNumber: String? = null, val openinghoursString: String? = null) : NetworkBean

/** The fund's contacts (GET contacts). */
class ContactsNetworkBean(
    val registeredOffice: OfficeNetworkBean? = null, val callCenter: CallCenterNetworkBean? = null,
    val fiscalCode: String? = null, val webSiteLink: String? = null, val emailFormLink: String? = null,
    val facebookLink: String? = null, val twitterLink: String? = null, val youtubeLink: String? = null
) : NetworkBean {
    fun toBean() = ContactApplicationBean(
        registeredOffice?.run { ContactApplicationBean.RegisteredOffice(address, zipCode, city, provinceCode) },
        callCenter?.run { ContactApplicationBean.CallCenter(phoneNumber, openinghoursString) },
        fiscalCode, webSiteLink, emailFormLink, facebookLink, twitterLink, youtubeLink
    )
}

/** A consent or communication option; a saved choice carries only code and checked. */
class PrivacyOptionNetworkBean(
    val code: String? = null, val label: String? = null, val checked: Boolean? = null, val requires: String? = null
) : NetworkBean {
    fun toBean() = PrivacyOption(code, label, checked == true, requires?.let { ValidationErrorEnum.valueOf(it) } ?: ValidationErrorEnum.NONE)
}

class AttachmentNetworkBean(val title: String? = null, val url: String? = null) : NetworkBean {
    fun toBean() = AttachmentApplicationBean(title, url)
}

/** The privacy notice, the choices and their attachments (GET privacy); the choices to save (PUT privacy). */
class PrivacyNetworkBean(
    val privacyText: String? = null, val consents: List<PrivacyOptionNetworkBean>? = null,
    val communications: List<PrivacyOptionNetworkBean>? = null, val privacyAttachments: List<AttachmentNetworkBean>? = null,
    val newsletterAttachment: AttachmentNetworkBean? = null
) : NetworkBean {
    fun toBean() = PrivacyApplicationBeanObservable(
        privacyText, consents.orEmpty().map { it.toBean() }, communications.orEmpty().map { it.toBean() }
    )
}

class UploadDocumentsNetworkBean(
    val docTypes: List<String>? = null, val email: String? = null, val subject: String? = null, val message: String? = null
) : NetworkBean

class ServiceDescriptorsNetworkBean(val uploadDocuments: UploadDocumentsNetworkBean? = null) : NetworkBean

/** The app's configuration (GET configuration). */
class ConfigurationNetworkBean(
    val serviceDescriptorsMap: ServiceDescriptorsNetworkBean? = null, val isBeneficiaryEditable: Boolean? = null,
    val legitimateHeir: Boolean? = null, val operationSubType: Boolean? = null
) : NetworkBean {
    fun toBean() = ConfigurationApplicationBean(
        ServiceDescriptorsMap(serviceDescriptorsMap?.uploadDocuments?.run { UploadDocumentsDescriptor(docTypes, email, subject, message) }),
        isBeneficiaryEditable == true, legitimateHeir == true, operationSubType == true
    )
}

/** A document of a section (GET documents); its file is GET documents/{barcode}. The date is yyyy-MM-dd. */
class DocumentNetworkBean(
    val barcode: String? = null, val docSection: String? = null, val type: String? = null, val mimeType: String? = null,
    val date: String? = null, val description: String? = null
) : NetworkBean {
    fun toBean() = DocumentItemApplicationBean().also {
        it.barcode = barcode
        it.docSection = docSection
        it.type = type
        it.mimeType = mimeType
        it.date = date?.let { day -> SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day)?.time }
        it.description = description
    }
}

/** A natural (name, surname, fiscal code) or legal (company name, VAT number) beneficiary. */
class BeneficiaryNetworkBean(
    val name: String? = null, val surname: String? = null, val fiscalCode: String? = null, val companyName: String? = null,
    val vatNumber: String? = null, val order: Int = 1, val relationship: String? = null, val percentage: Double = 0.0
) : NetworkBean

/** The beneficiaries (GET beneficiaries): a pending change's barcode, the note and the persons by order. */
class BeneficiariesNetworkBean(
    val barcode: String? = null, val descNotaInformativa: String? = null,
    val naturalPersons: List<BeneficiaryNetworkBean>? = null, val legalPersons: List<BeneficiaryNetworkBean>? = null
) : NetworkBean {
    fun toBean() = BeneficiaryApplicationBean(
        barcode,
        legalPersons.orEmpty().map { LegalPerson(it.companyName, it.vatNumber, it.order, it.relationship, it.percentage) }.toMutableList(),
        naturalPersons.orEmpty().map { NaturalPerson(it.name, it.surname, it.fiscalCode, it.order, it.relationship, it.percentage) }.toMutableList(),
        descNotaInformativa
    )
}

/** The fiscal code to link and the credentials (POST link-fisca). */
class LinkFiscaNetworkRequest(val fiscalCode: String, val password: String, val username: String) : NetworkBean

/** The session the server opens on a link. */
class SessionNetworkBean(val token: String? = null, val isDeviceRegistered: Boolean? = null) : NetworkBean

/** An error answer. */
class ErrorNetworkBean(val errorCode: Int? = null, val errorMessage: String? = null) : NetworkBean
