package it.melvaro.product.features.profile.password

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class EditPasswordViewModel
