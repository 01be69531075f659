package it.melvaro.product.features.advance.demand.edit

// Classes that ProductAppComponent injects and no screen uses.
class FileChooserViewModel
