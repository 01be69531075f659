package it.melvaro.product.features.twofa.pin

// Classes that ProductAppComponent injects and no screen uses.
class PinRegistrationViewModel
