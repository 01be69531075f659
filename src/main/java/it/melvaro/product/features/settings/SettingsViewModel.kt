package it.melvaro.product.features.settings

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class SettingsViewModel
