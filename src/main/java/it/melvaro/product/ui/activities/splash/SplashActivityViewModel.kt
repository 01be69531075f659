package it.melvaro.product.ui.activities.splash

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class SplashActivityViewModel
