package it.melvaro.product.features.procedures

// Classes that ProductAppComponent injects and no screen uses.
class ProceduresViewModel
