package it.melvaro.product.features.twofa.onboarding

// Classes that ProductAppComponent injects and no screen uses.
class TwoFAOnBoardingViewModel
