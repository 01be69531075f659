package it.melvaro.product.ui.activities.splash

// Classes that ProductAppComponent injects and no screen uses.
class SplashActivityViewModel
