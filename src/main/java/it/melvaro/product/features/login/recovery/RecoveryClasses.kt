package it.melvaro.product.features.login.recovery

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class PasswordRecoveryFirstViewModel
class PasswordRecoverySecondViewModel
