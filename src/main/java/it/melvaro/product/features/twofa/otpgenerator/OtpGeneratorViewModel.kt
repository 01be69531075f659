package it.melvaro.product.features.twofa.otpgenerator

// Classes that ProductAppComponent injects and no screen uses.
class OtpGeneratorViewModel
