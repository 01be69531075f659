package it.melvaro.product.bean.application

import it.melvaro.product.bean.application.basebean.ApplicationBean

/** The app's configuration from the server: the services' settings and the screen switches. */
class ConfigurationApplicationBean(
    val serviceDescriptorsMap: ServiceDescriptorsMap? = null,
    val isBeneficiaryEditable: Boolean = false,
    val legitimateHeir: Boolean = false,
    val operationSubType: Boolean = false
) : ApplicationBean {
    fun showLegitimateHeir() = legitimateHeir
    fun hasOperationSubType() = operationSubType
}

/** The settings of the services. */
class ServiceDescriptorsMap(val uploadDocuments: UploadDocumentsDescriptor? = null)

/** The upload service: the document type codes and the e-mail (with #name/#surname/#fiscalcode placeholders). */
class UploadDocumentsDescriptor(
    val docTypes: List<String>? = null,
    val email: String? = null,
    val subject: String? = null,
    val message: String? = null
)
