package it.melvaro.product

import android.app.Application
import it.melvaro.product.di.DaggerProductAppComponent
import it.melvaro.product.di.ProductAppComponent
import it.melvaro.product.di.module.AppModule
import it.melvaro.product.analytics.AnalyticsTracker
import com.google.firebase.analytics.FirebaseAnalytics
import it.melvaro.product.repositories.ConfigurationRepository
import it.melvaro.product.repositories.UserRepository
import javax.inject.Inject

/**
 * The app's Application: keeps the one instance, builds the Dagger component and injects itself.
 */
class ProductAppApplication : Application() {

    lateinit var appComponent: ProductAppComponent
        private set

    /** The profile and the configuration the screens read from their stored copies, asked for at start. */
    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var configurationRepository: ConfigurationRepository

    val analyticsTracker by lazy { AnalyticsTracker(FirebaseAnalytics.getInstance(this)) }

    fun appComponent() = appComponent

    fun component() = appComponent

    override fun onCreate() {
        super.onCreate()
        instance = this
        appComponent = DaggerProductAppComponent.builder().appModule(AppModule(this)).build()
        appComponent.inject(this)
        userRepository.loadMe()
        configurationRepository.loadConfiguration()
    }

    companion object {
        lateinit var instance: ProductAppApplication
            private set

        fun instance() = instance

        fun application() = instance
    }
}
