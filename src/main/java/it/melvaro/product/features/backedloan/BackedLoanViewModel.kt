package it.melvaro.product.features.backedloan

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class BackedLoanViewModel
