package it.melvaro.product.features.summary.omission

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class OmissionInfoViewModel
class OmissionViewModel
