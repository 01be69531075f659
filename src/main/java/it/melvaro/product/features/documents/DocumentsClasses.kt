package it.melvaro.product.features.documents

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class DocumentsListViewModel
class HeaderViewModel
