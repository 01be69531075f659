package it.melvaro.product.features.settings

// Classes that ProductAppComponent injects and no screen uses.
class SettingsViewModel
