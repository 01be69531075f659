package it.melvaro.product.features.summary

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class SummaryViewModel
