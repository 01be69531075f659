package it.melvaro.product.features.advance.demand.acceptance

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class AdvanceDemandAcceptanceViewModel
