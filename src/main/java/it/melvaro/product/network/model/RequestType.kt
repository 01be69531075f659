package it.melvaro.product.network.model

/** The kind of request an ErrorBean comes from. */
enum class RequestType { NONE, GET, POST, PUT }
