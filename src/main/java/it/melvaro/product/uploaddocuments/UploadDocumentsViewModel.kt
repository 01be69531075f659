/*
 * Holds the state of the upload-documents form and builds the upload descriptor from it. The form
 * bean and the field-error rules live in the base class's LiveData and are created empty on first
 * read. documentToUpload reads the stored configuration on every access and turns each configured
 * document type into a labelled item. When the configuration has an email address, a subject and a
 * message, it adds an email whose text takes the current form values. The name, surname and fiscal
 * code should therefore be filled in before documentToUpload is read.
 */
package it.melvaro.product.uploaddocuments

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import it.melvaro.product.ProductAppApplication
import it.melvaro.product.base.BaseViewModel
import it.melvaro.product.base.ContactViewListener
import it.melvaro.product.base.ProgressHost
import it.melvaro.product.bean.application.UploadDocumentFormApplicationBean
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.bean.application.request.DocumentItemToUploadAB
import it.melvaro.product.bean.application.request.DocumentToUploadAB
import it.melvaro.product.bean.application.request.EmailComposer
import it.melvaro.product.document.DocumentTypes
import it.melvaro.product.labels.Labels
import it.melvaro.product.utils.FieldError
import it.previnet.w_argon.R

open class UploadDocumentsViewModel(application: Application = Application()) :
    ProgressHost,
    BaseViewModel(application),
    ContactViewListener {

    override val title: String = ProductAppApplication.instance().getString(R.string.fragment_upload_documents_title)

    override fun inject() {
        ProductAppApplication.instance().appComponent().injectUploadDocumentsViewModel(this)
    }

    override val progress: LiveData<Int> = MutableLiveData<Int>()

    /**
     * Created once with three rules: name and surname have only messages, and fiscal code also
     * gets FiscalCodeValidator.
     */
    override val fieldErrors: Map<Int, FieldError>
        get() {
            if (fieldErrorsData.value == null) {
                (fieldErrorsData as MutableLiveData<Map<Int, FieldError>>).value = mapOf<Int, FieldError>(
                    R.id.upload_document_name_text to FieldError(ProductAppApplication.instance().getString(R.string.error_edittext_name)),
                    R.id.upload_document_surname_text to FieldError(ProductAppApplication.instance().getString(R.string.error_edittext_surname)),
                    R.id.upload_document_fiscalcode_text to FieldError(ProductAppApplication.instance().getString(R.string.error_edittext_fiscal_code), validator = FiscalCodeValidator)
                ).toMutableMap()
            }
            return fieldErrorsData.value as Map<Int, FieldError>
        }

    /**
     * The first read stores a bean with three empty strings and a null last field; later reads
     * return that same instance.
     */
    override fun getBean(): ApplicationBean {
        if (beanData.value == null) {
            (beanData as MutableLiveData<ApplicationBean>).value = UploadDocumentFormApplicationBean("", "", "", null)
        }
        return beanData.value as ApplicationBean
    }

    // Fills the #name, #surname and #fiscalcode placeholders with the form values
    private fun String.replacePlaceholders(bean: UploadDocumentFormApplicationBean) =
        this.replace("#name", bean.name.toString(), false).replace("#surname", bean.surname.toString(), false)
            .replace("#fiscalcode", bean.fiscalcode.toString(), false)

    /**
     * This is a computed property, so each read queries the configuration again and sees the
     * current form values.
     */
    val documentToUpload: DocumentToUploadAB
        get() {
            val config = configRepository.getConfigurationFromDb()

            val docTypesItems = mutableListOf<DocumentItemToUploadAB>()
            // A missing configuration or missing docTypes leaves the item list empty rather than
            // failing.
            config?.serviceDescriptorsMap?.uploadDocuments?.docTypes?.forEach {
                // Uses the "document_upload_type" label when one exists, otherwise Labels.resolve
                // on the raw code.
                val label = Labels.getLabel("document_upload_type", it) ?: Labels.resolve(it)
                // The !! throws if a configured code has no entry in DocumentTypes.
                val type = DocumentTypes.instance.types[it]!!
                docTypesItems.add(DocumentItemToUploadAB(label, code = it, type = type))
            }

            val emailConf = config?.serviceDescriptorsMap?.uploadDocuments
            // All three settings must be non-null; for example, a null subject yields no composer
            // at all, even when the email and message are set.
            val emailComposer = if (listOf(emailConf?.email, emailConf?.subject, emailConf?.message).all { it != null }) {
                val bean = getBean() as UploadDocumentFormApplicationBean
                EmailComposer(emailConf?.email!!, emailConf?.subject!!.replacePlaceholders(bean), emailConf?.message!!.replacePlaceholders(bean))
            } else null

            // The fourth argument is passed as null; the composer and items follow the three
            // localized strings.
            return DocumentToUploadAB(
                ProductAppApplication.instance().getString(R.string.doc_upload_title),
                ProductAppApplication.instance().getString(R.string.doc_upload_desc),
                ProductAppApplication.instance().getString(R.string.doc_upload_confirm),
                null,
                emailComposer,
                docTypesItems
            )
        }
}
