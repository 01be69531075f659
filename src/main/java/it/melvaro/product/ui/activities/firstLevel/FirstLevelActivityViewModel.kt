package it.melvaro.product.ui.activities.firstLevel

// Classes that ProductAppComponent injects and no screen uses.
class FirstLevelActivityViewModel
