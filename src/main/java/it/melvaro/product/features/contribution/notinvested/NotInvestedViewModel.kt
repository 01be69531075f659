package it.melvaro.product.features.contribution.notinvested

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class NotInvestedViewModel
