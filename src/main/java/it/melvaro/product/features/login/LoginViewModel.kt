package it.melvaro.product.features.login

// Classes that ProductAppComponent injects and no screen uses.
class LoginViewModel
