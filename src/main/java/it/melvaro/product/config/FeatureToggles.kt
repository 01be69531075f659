package it.melvaro.product.config

import it.melvaro.product.ProductAppApplication
import it.previnet.w_argon.R

/** Screen parts this build switches on, as set in the app's resources. */
object FeatureToggles {
    fun isFilterBarEnabled() = ProductAppApplication.instance.resources.getBoolean(R.bool.filter_bar_enabled)
}
