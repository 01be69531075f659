package it.melvaro.product

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class ApplicationViewModel
