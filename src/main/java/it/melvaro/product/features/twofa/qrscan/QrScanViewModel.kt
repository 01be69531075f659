package it.melvaro.product.features.twofa.qrscan

// Classes that ProductAppComponent injects and no screen uses.
class QrScanViewModel
