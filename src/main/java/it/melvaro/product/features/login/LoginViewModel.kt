package it.melvaro.product.features.login

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class LoginViewModel
