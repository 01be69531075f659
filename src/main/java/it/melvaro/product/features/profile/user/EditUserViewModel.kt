package it.melvaro.product.features.profile.user

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class EditUserViewModel
