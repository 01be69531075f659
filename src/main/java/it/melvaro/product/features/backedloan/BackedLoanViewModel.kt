package it.melvaro.product.features.backedloan

// Classes that ProductAppComponent injects and no screen uses.
class BackedLoanViewModel
