package it.melvaro.product.features.video

// Classes that ProductAppComponent injects and no screen uses.
class VideoPlayerModel
