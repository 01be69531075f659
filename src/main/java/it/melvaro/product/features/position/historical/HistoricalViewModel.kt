package it.melvaro.product.features.position.historical

// Classes that ProductAppComponent injects and no screen uses.
class HistoricalViewModel
