package it.melvaro.product.features.webview

// Classes that ProductAppComponent injects and no screen uses.
class WebViewViewModel
