package it.melvaro.product.features.profile.job

// Classes that ProductAppComponent injects and no screen uses.
class EditJobInfoViewModel
