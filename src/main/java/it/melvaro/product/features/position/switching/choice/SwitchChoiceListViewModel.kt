package it.melvaro.product.features.position.switching.choice

// Classes that ProductAppComponent injects and no screen uses.
class SwitchChoiceListViewModel
