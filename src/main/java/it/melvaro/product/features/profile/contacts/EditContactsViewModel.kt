package it.melvaro.product.features.profile.contacts

// Classes that ProductAppComponent injects and no screen uses.
class EditContactsViewModel
