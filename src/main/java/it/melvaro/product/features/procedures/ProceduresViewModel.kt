package it.melvaro.product.features.procedures

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class ProceduresViewModel
