package it.melvaro.product.features.profile.passwordrecovery

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class EditPasswordRecoveryViewModel
