package it.melvaro.product.features.profile.docid.summary

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class ProfileDocIdSummaryViewModel
