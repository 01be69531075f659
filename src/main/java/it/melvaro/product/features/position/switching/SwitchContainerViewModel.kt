package it.melvaro.product.features.position.switching

// Classes that ProductAppComponent injects and no screen uses.
class SwitchContainerViewModel
