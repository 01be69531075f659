package it.melvaro.product.ui.activities.fullscreen

// Classes that ProductAppComponent injects and no screen uses.
class FullscreenActivityViewModel
