package it.melvaro.product.base

import android.content.Context
import android.content.Intent
import it.melvaro.product.analytics.NavigationPage
import it.melvaro.product.analytics.TabRegistry
import it.melvaro.product.bean.application.DocumentItemApplicationBean
import it.melvaro.product.bean.application.ErrorBean
import it.melvaro.product.repositories.DocumentsRepository

/**
 * What a view model does with a demand's document: fetches it by its barcode and opens it in the
 * document preview page. A failure shows as the view model's error, whose retry fetches it again.
 */
interface DemandActions {
    var documentsRepository: DocumentsRepository

    fun acceptDemand(document: DocumentItemApplicationBean, context: Context, onOpened: () -> Unit, onFailed: () -> Unit) {
        val viewModel = this as? BaseViewModel2
        viewModel?.showLoading()
        documentsRepository.getDocument(document.barcode ?: "") { result ->
            if (result is ErrorBean) {
                viewModel?.handleError(result) { acceptDemand(document, context, onOpened, onFailed) }
                onFailed()
            } else {
                openPreview(context, document)
                onOpened()
            }
        }
    }

    /** The document is open: the screen stops loading. */
    fun refreshDemand() {
        (this as? BaseViewModel2)?.hideLoading()
    }

    /** The document could not be had: the screen shows its data again as it was. */
    fun reloadDemand() {
        (this as? BaseViewModel2)?.applicationLiveData?.let { it.postValue(it.value) }
    }

    companion object {
        const val DOCUMENT_KEY = "document"

        /** Opens the document's preview page. */
        fun openPreview(context: Context, document: DocumentItemApplicationBean) {
            TabRegistry.getTabStates()[NavigationPage.DOCUMENT_PREVIEW]?.intent()?.let {
                context.startActivity(Intent(it).putExtra(DOCUMENT_KEY, document))
            }
        }
    }
}
