package it.melvaro.product.base

import androidx.appcompat.app.AppCompatActivity
import it.melvaro.product.ProductAppApplication

/** An activity with its own view model; each time it shows, its screen is tracked. */
abstract class BaseActivity<T : BaseViewModel2> : AppCompatActivity() {
    abstract fun createViewModel(): T
    val viewModel: T by lazy { createViewModel() }

    override fun onResume() {
        super.onResume()
        ProductAppApplication.instance.analyticsTracker.trackScreen(this)
    }
}
