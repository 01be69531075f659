package it.melvaro.product.features.advance.demand.summary

// Classes that ProductAppComponent injects and no screen uses.
class AdvanceDemandSummaryConfirmationDialogViewModel
class AdvanceDemandSummaryViewModel
