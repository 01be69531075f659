package it.melvaro.product.bean.network.basebean

/** A body the fund's server sends or receives, read and written by Gson. */
interface NetworkBean
