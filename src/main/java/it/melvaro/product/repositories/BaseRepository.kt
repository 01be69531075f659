package it.melvaro.product.repositories

import android.content.SharedPreferences
import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import it.melvaro.product.bean.DefaultBean
import it.melvaro.product.bean.application.ErrorBean
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.bean.network.ErrorNetworkBean
import it.melvaro.product.bean.network.basebean.NetworkBean
import it.melvaro.product.di.scope.ApplicationScope
import it.melvaro.product.network.model.RequestType
import it.melvaro.product.retrofit.ApiService
import it.melvaro.product.utils.ErrorType
import it.previnet.w_argon.R
import java.io.IOException
import javax.inject.Inject
import javax.inject.Named
import retrofit2.HttpException

/**
 * Common mechanics of the repositories: runs a call to the fund's server off the main thread, maps its answer to
 * the application bean (DefaultBean.NULL for an empty answer) or its failure to an ErrorBean (the server's reason
 * for a refusal, a retry for a network failure or a server fault), and
 * hands the result back on the main thread. Answers the "FromDB" reads give back are kept as JSON in the app's
 * preferences.
 */
@ApplicationScope
open class BaseRepository @Inject constructor() {
    @Inject
    lateinit var apiService: ApiService

    @Inject
    @field:Named("app")
    lateinit var preferences: SharedPreferences

    @Inject
    lateinit var gson: Gson

    /** Runs [single] off the main thread; [onAnswer] gets its answer, [onError] an ErrorBean, both on the main thread. */
    protected fun <N : Any> call(
        single: Single<N>, type: RequestType, onStart: () -> Unit = {}, onFinally: () -> Unit = {},
        onError: (ErrorBean) -> Unit, onAnswer: (N) -> Unit
    ): Disposable {
        onStart()
        return single.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(onFinally)
            .subscribe(onAnswer) { onError(errorOf(it, type)) }
    }

    /**
     * Runs [single]; [onResult] gets what [map] makes of the answer, DefaultBean.NULL for an empty answer (an
     * empty list, a body without values) or where [map] makes null, or an ErrorBean.
     */
    protected fun <N : Any> load(
        single: Single<N>, type: RequestType, map: (N) -> ApplicationBean?,
        onStart: () -> Unit = {}, onFinally: () -> Unit = {}, onResult: (ApplicationBean) -> Unit
    ) = call(single, type, onStart, onFinally, onResult) {
        val empty = (it is Collection<*> && it.isEmpty()) || (it is NetworkBean && gson.toJsonTree(it).asJsonObject.size() == 0)
        onResult((if (empty) null else map(it)) ?: DefaultBean.NULL)
    }

    /** Splits a result into its data, an empty answer and an error. */
    protected fun <B : ApplicationBean> route(onSuccess: (B) -> Unit, onEmpty: () -> Unit, onError: (ApplicationBean) -> Unit): (ApplicationBean) -> Unit = {
        @Suppress("UNCHECKED_CAST")
        when (it) {
            DefaultBean.NULL -> onEmpty()
            is ErrorBean -> onError(it)
            else -> onSuccess(it as B)
        }
    }

    private fun errorOf(error: Throwable, type: RequestType): ErrorBean = when (error) {
        is HttpException -> error.response()?.errorBody()?.string()?.let {
            runCatching { gson.fromJson(it, ErrorNetworkBean::class.java).errorMessage }.getOrNull()
        }.let { reason ->
            if (error.code() < 500) ErrorBean(type, error.code(), reason)
            else ErrorBean(type, error.code(), reason, R.string.error_server, ErrorBean.Companion.ACTION.RETRY)
        }
        is IOException -> ErrorBean(type, ErrorType.NETWORK.code, error.message, R.string.error_network, ErrorBean.Companion.ACTION.RETRY)
        else -> ErrorBean(type, ErrorType.UNKNOW.code, error.message, R.string.error_server, ErrorBean.Companion.ACTION.RETRY)
    }

    /** Keeps a JSON copy of an answer under [key]. */
    protected fun store(key: String, answer: Any) {
        preferences.edit().putString(key, gson.toJson(answer)).apply()
    }

    /** The copy kept under [key], or null. */
    protected fun <N> stored(key: String, type: Class<N>): N? = preferences.getString(key, null)?.let { gson.fromJson(it, type) }

    companion object {
        const val ME = "me"
        const val BONUS = "bonus"
        const val CONFIGURATION = "configuration"
        const val PRIVACY = "privacy"
    }
}
