package it.melvaro.product.features.advance.demand.edit

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class FileChooserViewModel
