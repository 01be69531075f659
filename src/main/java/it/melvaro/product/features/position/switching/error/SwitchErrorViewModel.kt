package it.melvaro.product.features.position.switching.error

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class SwitchErrorViewModel
