package it.melvaro.product.features.video

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class VideoPlayerModel
