package it.melvaro.product.services

// Classes that ProductAppComponent injects and no screen uses.
class AppFirebaseMessagingService
