package it.melvaro.product.features.profile.password

// Classes that ProductAppComponent injects and no screen uses.
class EditPasswordViewModel
