package it.melvaro.product.features.advance.demand.choice

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class AdvanceDemandChoiceViewModel
