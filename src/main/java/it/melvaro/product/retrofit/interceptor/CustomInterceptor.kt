package it.melvaro.product.retrofit.interceptor

import it.melvaro.product.ProductAppApplication
import it.melvaro.product.network.header.Header
import it.melvaro.product.utils.session.SessionHolder
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the app's headers and, with an open session, its bearer token to every request. RequestModule
 * builds it while the component is being built, so its members are filled at the first request.
 */
class CustomInterceptor : Interceptor {
    @Inject
    lateinit var header: Header

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!::header.isInitialized) ProductAppApplication.instance.appComponent.injectCustomInterceptor(this)
        val request = chain.request().newBuilder()
        header.values().forEach { (name, value) -> request.header(name, value) }
        SessionHolder.current()?.let { request.header("Authorization", "Bearer " + it.token) }
        return chain.proceed(request.build())
    }
}
