package it.melvaro.product.features.position.switching.investment

// Classes that ProductAppComponent injects and no screen uses.
class SwitchInvestmentProfileViewModel
