package it.melvaro.product.features.beneficiaries.edit

// Classes that ProductAppComponent injects and no screen uses.
class BeneficiariesEditInfoViewModel
class BeneficiariesEditListViewModel
