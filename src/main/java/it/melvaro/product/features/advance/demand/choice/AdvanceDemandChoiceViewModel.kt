package it.melvaro.product.features.advance.demand.choice

// Classes that ProductAppComponent injects and no screen uses.
class AdvanceDemandChoiceViewModel
