package it.melvaro.product

// Classes that ProductAppComponent injects and no screen uses.
class ApplicationViewModel
