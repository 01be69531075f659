package it.melvaro.product.features.advance.demand.summary

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class AdvanceDemandSummaryConfirmationDialogViewModel
class AdvanceDemandSummaryViewModel
