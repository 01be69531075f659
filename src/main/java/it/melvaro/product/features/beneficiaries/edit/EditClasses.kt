package it.melvaro.product.features.beneficiaries.edit

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class BeneficiariesEditInfoViewModel
class BeneficiariesEditListViewModel
