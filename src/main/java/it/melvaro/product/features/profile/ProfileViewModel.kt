package it.melvaro.product.features.profile

// Classes that ProductAppComponent injects and no screen uses.
class ProfileViewModel
