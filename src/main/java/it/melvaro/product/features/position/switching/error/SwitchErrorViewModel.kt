package it.melvaro.product.features.position.switching.error

// Classes that ProductAppComponent injects and no screen uses.
class SwitchErrorViewModel
