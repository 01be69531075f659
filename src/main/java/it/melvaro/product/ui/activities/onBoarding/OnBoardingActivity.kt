package it.melvaro.product.ui.activities.onBoarding

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class OnBoardingActivity
