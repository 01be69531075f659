package it.melvaro.product.features.share

// Classes that ProductAppComponent injects and no screen uses.
class ShareViewModel
