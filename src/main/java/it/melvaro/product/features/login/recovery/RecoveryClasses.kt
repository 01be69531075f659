package it.melvaro.product.features.login.recovery

// Classes that ProductAppComponent injects and no screen uses.
class PasswordRecoveryFirstViewModel
class PasswordRecoverySecondViewModel
