package it.melvaro.product.features.position.switching.choice

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class SwitchChoiceListViewModel
