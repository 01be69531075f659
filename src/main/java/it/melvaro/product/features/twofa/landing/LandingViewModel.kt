package it.melvaro.product.features.twofa.landing

// Classes that ProductAppComponent injects and no screen uses.
class LandingViewModel
