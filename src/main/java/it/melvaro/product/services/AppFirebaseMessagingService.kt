package it.melvaro.product.services

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class AppFirebaseMessagingService
