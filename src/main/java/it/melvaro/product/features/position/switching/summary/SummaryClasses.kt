package it.melvaro.product.features.position.switching.summary

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class SwitchSummaryConfirmationDialogViewModel
class SwitchSummaryViewModel
