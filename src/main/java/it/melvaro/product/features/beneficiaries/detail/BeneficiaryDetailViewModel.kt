package it.melvaro.product.features.beneficiaries.detail

// Classes that ProductAppComponent injects and no screen uses.
class BeneficiaryDetailViewModel
