package it.melvaro.product.bean.application

import it.melvaro.product.bean.application.basebean.ApplicationBean

/** The upload form: the member's name, surname, fiscal code and the chosen document type code. */
class UploadDocumentFormApplicationBean(
    var name: String?,
    var surname: String?,
    var fiscalcode: String?,
    var documentType: String?
) : ApplicationBean
