package it.melvaro.product.features.profile.user

// Classes that ProductAppComponent injects and no screen uses.
class EditUserViewModel
