package it.melvaro.product.ui.base

import it.melvaro.product.bean.application.ErrorBean
import it.melvaro.product.bean.application.basebean.ApplicationBean

typealias BaseViewModel = it.melvaro.product.base.BaseViewModel2
typealias BaseActivity<T> = it.melvaro.product.base.BaseActivity<T>

/** Shows a failed request's error with its retry; any other result is left to the caller. */
fun it.melvaro.product.base.BaseViewModel2.handleResult(bean: ApplicationBean?, onRetry: () -> Unit) {
    if (bean is ErrorBean) handleError(bean, onRetry)
}
