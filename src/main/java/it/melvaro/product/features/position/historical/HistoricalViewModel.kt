package it.melvaro.product.features.position.historical

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class HistoricalViewModel
