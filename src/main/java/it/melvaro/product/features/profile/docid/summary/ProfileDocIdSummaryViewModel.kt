package it.melvaro.product.features.profile.docid.summary

// Classes that ProductAppComponent injects and no screen uses.
class ProfileDocIdSummaryViewModel
