package it.melvaro.product.features.pdf

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class PdfViewModel
