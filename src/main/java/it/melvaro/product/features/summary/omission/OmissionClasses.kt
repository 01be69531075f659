package it.melvaro.product.features.summary.omission

// Classes that ProductAppComponent injects and no screen uses.
class OmissionInfoViewModel
class OmissionViewModel
