package it.melvaro.product.features.twofa.operation

// Classes that ProductAppComponent injects and no screen uses.
class TwoFAOperationViewModel
