package it.melvaro.product.features.beneficiaries.edit.items

// Classes that ProductAppComponent injects and no screen uses.
class LegalPersonEditItemViewModel
class LegitimateHeirEditItemViewModel
class NaturalPersonEditItemViewModel
