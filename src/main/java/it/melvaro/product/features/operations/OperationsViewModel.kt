package it.melvaro.product.features.operations

// Classes that ProductAppComponent injects and no screen uses.
class OperationsViewModel
