package it.melvaro.product.repositories

import android.content.Context
import it.melvaro.product.bean.application.DocumentFileApplicationBean
import it.melvaro.product.bean.application.DocumentListApplicationBean
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.di.scope.ApplicationScope
import it.melvaro.product.network.model.RequestType
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

/** The member's documents: the list of a section and the file of a document. */
@ApplicationScope
class DocumentsRepository @Inject constructor() : BaseRepository() {
    @Inject
    lateinit var context: Context

    /** The documents of [docSection] (a DOCSECTION type) as a DocumentListApplicationBean. */
    fun getDocuments(docSection: String, onResult: (ApplicationBean) -> Unit) {
        load(apiService.getDocuments(docSection), RequestType.GET, { list -> DocumentListApplicationBean(list.map { it.toBean() }) }, onResult = onResult)
    }

    /** The files downloaded so far, by barcode. */
    private val downloaded = ConcurrentHashMap<String, File>()

    /** The file of the document with [barcode], downloaded once while its file is kept, as a DocumentFileApplicationBean. */
    fun getDocument(barcode: String, onResult: (ApplicationBean) -> Unit) {
        downloaded[barcode]?.takeIf { it.exists() }?.let { return onResult(DocumentFileApplicationBean(it)) }
        // The file is written off the main thread, in the cache dir, named by barcode and its type (e.g. .pdf).
        val download = apiService.getDocumentFile(barcode).map { body ->
            File(context.cacheDir, barcode + "." + (body.contentType()?.subtype ?: "pdf")).apply { writeBytes(body.bytes()); downloaded[barcode] = this }
        }
        load(download, RequestType.GET, { file -> file.takeIf { it.length() > 0 }?.let(::DocumentFileApplicationBean) }, onResult = onResult)
    }
}
