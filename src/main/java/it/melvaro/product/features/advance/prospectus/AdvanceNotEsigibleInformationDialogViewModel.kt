package it.melvaro.product.features.advance.prospectus

// Classes that ProductAppComponent injects and no screen uses.
class AdvanceNotEsigibleInformationDialogViewModel
