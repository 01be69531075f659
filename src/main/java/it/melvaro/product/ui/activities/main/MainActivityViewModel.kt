/*
 * Connects the launcher activity's view model to the application's dependency graph through
 * BaseViewModel2's inject hook.
 */
package it.melvaro.product.ui.activities.main

import android.app.Application
import it.melvaro.product.ProductAppApplication
import it.melvaro.product.base.BaseViewModel2

/** The launcher activity's view model. */
class MainActivityViewModel(application: Application) : BaseViewModel2(application) {
    /**
     * Fills this view model's injected members from the application component.
     */
    override fun inject() = ProductAppApplication.instance.appComponent.injectMainActivityViewModel(this)
}
