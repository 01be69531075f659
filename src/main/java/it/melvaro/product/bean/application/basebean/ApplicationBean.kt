package it.melvaro.product.bean.application.basebean

/** What a repository hands to a view model: a screen's data, a DefaultBean or an ErrorBean. */
interface ApplicationBean
