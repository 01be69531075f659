package it.melvaro.product.features.share

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class ShareViewModel
