package it.melvaro.product.ui.activities.onBoarding

// Classes that ProductAppComponent injects and no screen uses.
class OnBoardingActivity
