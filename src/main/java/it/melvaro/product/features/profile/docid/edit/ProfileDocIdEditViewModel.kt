package it.melvaro.product.features.profile.docid.edit

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class ProfileDocIdEditViewModel
