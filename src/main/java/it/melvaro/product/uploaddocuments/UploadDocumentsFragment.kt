/*
 * Collects the uploader's name, surname, fiscal code and document type into the view model's form
 * bean. On save, it hands the document's e-mail data to a mail app. Text watchers write each field
 * into the bean as it changes, and the radio buttons set the type code. The intro text joins the
 * document's title and description with any documents a demand passed in. Saving runs the field
 * checks first and only then looks for the composer data.
 */
package it.melvaro.product.uploaddocuments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import it.melvaro.product.advance.demand.edit.AdvanceDemandEditViewModel
import it.melvaro.product.base.BaseFragment2
import it.melvaro.product.base.BaseViewModel2
import it.melvaro.product.bean.application.UploadDocumentFormApplicationBean
import it.melvaro.product.extension.view.EditTextUtils
import it.previnet.w_argon.R

/**
 * The UPLOAD_DOCUMENTS page: the form bound to its bean, the document types and the documents a
 * demand hands on; send checks the fields, then opens the e-mail composer.
 */
class UploadDocumentsFragment : BaseFragment2<UploadDocumentsViewModel>() {
    override val layoutId = R.layout.fragment_upload_documents
    override val iconRes = R.drawable.ic_save
    override val saveLabelRes = R.string.doc_upload_confirm

    /**
     * Taken from the host activity, which must be an AppCompatActivity.
     */
    override fun createViewModel(): UploadDocumentsViewModel =
        BaseViewModel2.of(activity as AppCompatActivity, UploadDocumentsViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast requires the view model's bean to be the upload form bean. All the watchers and
        // radio buttons below write into this one instance.
        val bean = viewModel.getBean() as UploadDocumentFormApplicationBean
        EditTextUtils.watch(view.findViewById(R.id.upload_document_name_text)) { bean.name = it }
        EditTextUtils.watch(view.findViewById(R.id.upload_document_surname_text)) { bean.surname = it }
        EditTextUtils.watch(view.findViewById(R.id.upload_document_fiscalcode_text)) { bean.fiscalcode = it }
        val document = viewModel.documentToUpload
        // The list comes from the arguments under the demand's DOCUMENTS_KEY. When it is missing
        // or empty this is null, and listOfNotNull drops it. Example: ["Identity document"]
        // becomes the doc_upload_requested text with that name, placed after the title and
        // description, with the blocks separated by blank lines.
        val requested = arguments?.getStringArrayList(AdvanceDemandEditViewModel.DOCUMENTS_KEY)?.takeIf { it.isNotEmpty() }
            ?.let { getString(R.string.doc_upload_requested, it.joinToString("\n")) }
        view.findViewById<TextView>(R.id.upload_document_text).text = listOfNotNull(document.title, document.description, requested).joinToString("\n\n")
        val types = view.findViewById<RadioGroup>(R.id.upload_document_types)
        document.docTypes.forEach { type ->
            types.addView(RadioButton(context).apply {
                text = type.label
                // A button starts checked only when its code equals the type already in the bean,
                // so that type shows as selected.
                isChecked = type.code == bean.documentType
                setOnClickListener { bean.documentType = type.code }
            })
        }
    }

    override fun validateAndSave() {
        // Any failed field check stops the save before anything is sent.
        if (!validateFields(viewModel.fieldErrors)) return
        // Without composer data the page shows its error state instead of sending.
        val mail = viewModel.documentToUpload.emailComposer ?: return showErrorState()
        // ACTION_SENDTO with a mailto Uri offers only apps that handle that scheme. Subject and
        // body go as extras.
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${mail.email}"))
            .putExtra(Intent.EXTRA_SUBJECT, mail.subject).putExtra(Intent.EXTRA_TEXT, mail.message))
    }
}
