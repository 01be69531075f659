package it.melvaro.product.features.documents

import android.app.Application
import it.melvaro.product.ProductAppApplication
import it.melvaro.product.base.DocumentFilterViewModel

/** The document tabs' view model, injected through the component. */
class DocumentsListViewModel(application: Application) : DocumentFilterViewModel(application) {
    override fun inject() = ProductAppApplication.instance.appComponent.injectDocumentsListViewModel(this)
}

// Classes that ProductAppComponent injects and no screen uses.
class HeaderViewModel
