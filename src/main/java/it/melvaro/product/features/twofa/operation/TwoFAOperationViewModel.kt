package it.melvaro.product.features.twofa.operation

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class TwoFAOperationViewModel
