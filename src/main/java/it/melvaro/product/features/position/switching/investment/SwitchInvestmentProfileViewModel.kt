package it.melvaro.product.features.position.switching.investment

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class SwitchInvestmentProfileViewModel
