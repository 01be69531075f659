package it.melvaro.product.features.operations

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class OperationsViewModel
