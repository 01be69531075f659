package it.melvaro.product.features.beneficiaries.edit.items

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class LegalPersonEditItemViewModel
class LegitimateHeirEditItemViewModel
class NaturalPersonEditItemViewModel
