package it.melvaro.product.features.contribution.notdeducted.add

// Classes that ProductAppComponent injects and no screen uses.
class AddNotDeductedViewModel
