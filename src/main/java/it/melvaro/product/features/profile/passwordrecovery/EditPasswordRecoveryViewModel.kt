package it.melvaro.product.features.profile.passwordrecovery

// Classes that ProductAppComponent injects and no screen uses.
class EditPasswordRecoveryViewModel
