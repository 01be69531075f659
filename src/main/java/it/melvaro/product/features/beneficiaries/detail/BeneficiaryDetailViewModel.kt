package it.melvaro.product.features.beneficiaries.detail

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class BeneficiaryDetailViewModel
