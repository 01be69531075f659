package it.melvaro.product.features.advance.demand.acceptance

// Classes that ProductAppComponent injects and no screen uses.
class AdvanceDemandAcceptanceViewModel
