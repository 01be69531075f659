/*
 * Builds the networking stack as application-scoped singletons: Gson with an underscore naming
 * policy, an OkHttpClient with certificate pinning, timeouts and two interceptors, a Retrofit
 * bound to the API base address, and the ApiService proxy. Dagger feeds createOkHttpClient and
 * createGson into createRetrofit, and createRetrofit into createApiService.
 */
package it.melvaro.product.di.module

import android.net.Uri

import com.google.gson.FieldNamingPolicy
import dagger.Module
import dagger.Provides
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import it.melvaro.product.ProductAppApplication
import it.melvaro.product.di.scope.ApplicationScope
import it.melvaro.product.retrofit.ApiService
import it.melvaro.product.retrofit.CertificateHelper
import it.melvaro.product.retrofit.interceptor.CustomInterceptor
import it.melvaro.product.utils.session.SessionHolder

import java.util.concurrent.TimeUnit

import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

@Module
class RequestModule {
    /**
     * Scoped to the application, so the pinned client and its connection pool are built once per
     * component, on first request.
     */
    @Provides
    @ApplicationScope
    fun createOkHttpClient(): OkHttpClient {

        // At level NONE this interceptor logs nothing, though it is still added to the chain
        // below.
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.NONE

        // OkHttpClient.Builder
        val httpClient = OkHttpClient().newBuilder()

        // Pins the endpoint certificate unless this is a collaudo build with a SessionHolder value
        if ("production" != "collaudo" || SessionHolder.current() == null) {

            // A product.api.url system property overrides the address; otherwise the literal
            // comparisons pick the production entry. The same expression is repeated in
            // createRetrofit, so the pinned host matches the Retrofit base URL only while both
            // copies agree.
            val url = System.getProperty("product.api.url") ?: if ("PRODUCTION" == "LOCAL") "http://10.0.2.2:8180/welfare-argon/cai/api/v1/"
            else if ("PRODUCTION" == "COLLAUDO")  "https://cweb.test.example/welfare-argon/cai/api/v1/"
            else if ("PRODUCTION" == "PRODUCTION") "https://mobile.api.example/welfare-argon/cai/api/v1/"
            else  "UNKNOWN"

            val certificatePinner = CertificatePinner.Builder()

            // Uri.parse(url).host!! throws if the address has no host. The pin is read from the
            // certificato.cer asset, and OkHttp fails any connection to that host whose
            // certificate chain does not match it.
            httpClient.certificatePinner(
                    certificatePinner.add(
                            Uri.parse(url).host!!, CertificateHelper.readPin(
                            ProductAppApplication.instance().assets.open("certificato.cer")
                    )
                    ).build()
            )
        }

        // Connect timeout is 15 seconds, with 30 seconds each for write and read. Application
        // interceptors run in the order they are added, so logging runs before CustomInterceptor
        // on every request.
        httpClient
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .addInterceptor(CustomInterceptor())


        return httpClient.build()
    }

    @Provides
    @ApplicationScope
    fun createRetrofit(client: OkHttpClient, gson: Gson): Retrofit {

        val url = System.getProperty("product.api.url") ?: if ("PRODUCTION" == "LOCAL") "http://10.0.2.2:8180/welfare-argon/cai/api/v1/"
        else if ("PRODUCTION" == "COLLAUDO")  "https://cweb.test.example/welfare-argon/cai/api/v1/"
        else if ("PRODUCTION" == "PRODUCTION")  "https://mobile.api.example/welfare-argon/cai/api/v1/"
        else  "UNKNOWN"

        // Retrofit tries converters in registration order, so String and primitive bodies are
        // handled by the scalars converter and everything else falls through to Gson. baseUrl
        // throws if the address does not end in a slash, which matters when the system property is
        // set.
        return Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(url)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }

    @Provides
    @ApplicationScope
    fun createGson(): Gson {
        // The naming policy maps a field like impNettoFinale to imp_netto_finale, and an explicit
        // @SerializedName takes precedence over the policy.
        return GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create()
    }

    @Provides
    @ApplicationScope
    fun createApiService(retrofit: Retrofit): ApiService {
        // Retrofit generates the ApiService implementation from the interface's annotations.
        // Because the provider is scoped, one proxy is shared by all injected targets.
        return retrofit.create(ApiService::class.java)
    }
}
