package it.melvaro.product.bean

import it.melvaro.product.bean.application.basebean.ApplicationBean

/** Marker beans: NULL for an empty answer, OK for a request that succeeded without data. */
enum class DefaultBean : ApplicationBean { NULL, OK }
