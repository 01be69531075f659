package it.melvaro.product.features.webview

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class WebViewViewModel
