package it.melvaro.product.config

import it.melvaro.product.ProductAppApplication
import it.previnet.w_argon.R

/** Screen features this build shows, as set in the app's resources. */
object Features {
    fun isRelationshipVisible() = ProductAppApplication.instance.resources.getBoolean(R.bool.relationship_visible)
}
