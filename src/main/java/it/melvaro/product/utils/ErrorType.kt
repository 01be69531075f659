package it.melvaro.product.utils

/** Error codes for failures that have no answer from the server. */
enum class ErrorType(val code: Int) { UNKNOW(-1), NETWORK(-2) }
