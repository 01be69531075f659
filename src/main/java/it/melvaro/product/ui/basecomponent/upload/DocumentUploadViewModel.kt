package it.melvaro.product.ui.basecomponent.upload

// Classes that ProductAppComponent injects and no screen uses.
class DocumentUploadViewModel
