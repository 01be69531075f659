package it.melvaro.product.features.advance.prospectus

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class AdvanceNotEsigibleInformationDialogViewModel
