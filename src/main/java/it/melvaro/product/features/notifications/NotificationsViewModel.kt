package it.melvaro.product.features.notifications

// Classes that ProductAppComponent injects and no screen uses.
class NotificationsViewModel
