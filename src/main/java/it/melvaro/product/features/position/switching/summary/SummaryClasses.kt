package it.melvaro.product.features.position.switching.summary

// Classes that ProductAppComponent injects and no screen uses.
class SwitchSummaryConfirmationDialogViewModel
class SwitchSummaryViewModel
