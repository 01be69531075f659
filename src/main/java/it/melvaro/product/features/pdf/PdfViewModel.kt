/*
 * Downloads the preview's file. loadDocument publishes the item and, unless a file is already
 * held, tracks the opening, shows loading and asks DocumentsRepository for the file by barcode.
 * The file goes into downloadedFileLiveData; any other result goes to handleError with a retry of
 * the same item.
 */
package it.melvaro.product.features.pdf

import android.app.Application
import it.melvaro.product.ProductAppApplication
import it.melvaro.product.analytics.DownloadNotificationManager
import it.melvaro.product.base.DocumentViewModel
import it.melvaro.product.bean.application.DocumentFileApplicationBean
import it.melvaro.product.bean.application.DocumentItemApplicationBean
import it.melvaro.product.repositories.DocumentsRepository
import javax.inject.Inject

/** The document preview's view model: the document and its file, downloaded by its barcode. */
class PdfViewModel(application: Application) : DocumentViewModel(application) {

    @Inject
    lateinit var documentsRepository: DocumentsRepository

    init {
        myNotificationManager = DownloadNotificationManager(application)
    }

    override fun inject() = ProductAppApplication.instance.appComponent.injectPdfViewModel(this)

    /** Shows the document and downloads its file once; the opening is tracked. */
    fun loadDocument(item: DocumentItemApplicationBean) {
        itemLiveData.value = item
        // Because of this return, a repeated call neither tracks the opening again nor downloads
        // again.
        if (downloadedFileLiveData.value != null) return
        ProductAppApplication.instance.analyticsTracker.trackDocumentOpened(item)
        showLoading()
        // A null barcode is sent as an empty string.
        documentsRepository.getDocument(item.barcode.orEmpty()) { result ->
            if (result is DocumentFileApplicationBean) {
                hideLoading()
                downloadedFileLiveData.value = result.file
            } else handleError(result) { loadDocument(item) }
        }
    }
}
