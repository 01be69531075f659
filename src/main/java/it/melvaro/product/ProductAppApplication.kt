package it.melvaro.product

import android.app.Application
import it.melvaro.product.di.DaggerProductAppComponent
import it.melvaro.product.di.ProductAppComponent
import it.melvaro.product.di.module.AppModule
import it.melvaro.product.analytics.AnalyticsTracker
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's Application: keeps the one instance, builds the Dagger component and injects itself.
 */
class ProductAppApplication : Application() {

    lateinit var appComponent: ProductAppComponent
        private set

    val analyticsTracker by lazy { AnalyticsTracker(FirebaseAnalytics.getInstance(this)) }

    fun appComponent() = appComponent

    fun component() = appComponent

    override fun onCreate() {
        super.onCreate()
        instance = this
        appComponent = DaggerProductAppComponent.builder().appModule(AppModule(this)).build()
        appComponent.inject(this)
    }

    companion object {
        lateinit var instance: ProductAppApplication
            private set

        fun instance() = instance

        fun application() = instance
    }
}
