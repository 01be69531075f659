package it.melvaro.product.features.operations.detail

// Classes that ProductAppComponent injects and no screen uses.
class OperationDetailViewModel
