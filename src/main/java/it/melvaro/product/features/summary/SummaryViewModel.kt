package it.melvaro.product.features.summary

// Classes that ProductAppComponent injects and no screen uses.
class SummaryViewModel
