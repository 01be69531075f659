package it.melvaro.product.bean.application.request

import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.document.DocumentTypes
import java.io.File

/** A page (its image file) the member picked for a document still to upload. */
class DocumentItemPageToUploadAB(val file: File) : ApplicationBean

/** A document type the member may upload: its label, code and kind. */
class DocumentItemToUploadAB(val label: String?, val code: String, val type: DocumentTypes.Type)

/** The e-mail that sends the documents: address, subject and message. */
data class EmailComposer(val email: String, val subject: String, val message: String)

/** The upload page: texts, the picked pages, the e-mail and the document types to choose from. */
class DocumentToUploadAB(
    val title: String,
    val description: String,
    val confirm: String,
    val pages: List<DocumentItemPageToUploadAB>?,
    val emailComposer: EmailComposer?,
    val docTypes: List<DocumentItemToUploadAB>
) : ApplicationBean

/** The link of the fiscal code to the member's credentials. */
class ABLinkFiscaRequest(var fiscalCode: String, var password: String, var username: String) : ApplicationBean
