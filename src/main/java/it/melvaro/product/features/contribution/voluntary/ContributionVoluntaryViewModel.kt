package it.melvaro.product.features.contribution.voluntary

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class ContributionVoluntaryViewModel
