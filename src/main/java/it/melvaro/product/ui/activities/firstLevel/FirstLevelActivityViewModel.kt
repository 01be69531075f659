package it.melvaro.product.ui.activities.firstLevel

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class FirstLevelActivityViewModel
