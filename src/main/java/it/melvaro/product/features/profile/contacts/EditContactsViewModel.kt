package it.melvaro.product.features.profile.contacts

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class EditContactsViewModel
