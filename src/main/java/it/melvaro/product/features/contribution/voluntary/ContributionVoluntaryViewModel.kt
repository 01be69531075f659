package it.melvaro.product.features.contribution.voluntary

// Classes that ProductAppComponent injects and no screen uses.
class ContributionVoluntaryViewModel
