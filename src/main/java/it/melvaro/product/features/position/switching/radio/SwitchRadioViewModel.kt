package it.melvaro.product.features.position.switching.radio

// Classes that ProductAppComponent injects and no screen uses.
class SwitchRadioViewModel
