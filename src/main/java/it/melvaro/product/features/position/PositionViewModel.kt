package it.melvaro.product.features.position

// Classes that ProductAppComponent injects and no screen uses.
class PositionViewModel
