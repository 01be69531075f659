package it.melvaro.product.features.images

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class ImagesViewModel
