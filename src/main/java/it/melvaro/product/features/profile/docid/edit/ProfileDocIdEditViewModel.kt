package it.melvaro.product.features.profile.docid.edit

// Classes that ProductAppComponent injects and no screen uses.
class ProfileDocIdEditViewModel
