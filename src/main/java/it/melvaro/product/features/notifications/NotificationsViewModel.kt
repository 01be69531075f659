package it.melvaro.product.features.notifications

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class NotificationsViewModel
