package it.melvaro.product.features.images

// Classes that ProductAppComponent injects and no screen uses.
class ImagesViewModel
