package it.melvaro.product.ui.base

import it.melvaro.product.bean.application.basebean.ApplicationBean

typealias BaseViewModel = it.melvaro.product.base.BaseViewModel2
typealias BaseActivity<T> = it.melvaro.product.base.BaseActivity<T>

/** handleResponse under the name the link screens call. */
fun it.melvaro.product.base.BaseViewModel2.handleResult(bean: ApplicationBean?, onRetry: () -> Unit) =
    handleResponse(bean, onRetry)
