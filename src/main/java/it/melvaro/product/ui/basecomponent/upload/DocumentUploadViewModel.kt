package it.melvaro.product.ui.basecomponent.upload

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class DocumentUploadViewModel
