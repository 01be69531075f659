package it.melvaro.product.labels

import it.melvaro.product.ProductAppApplication

/** Texts by group and key: the string resource named "<group>_<key>", or null when there is none. */
object Labels {
    fun getLabel(group: String, key: String): String? {
        val app = ProductAppApplication.instance
        val id = app.resources.getIdentifier("${group}_$key", "string", app.packageName)
        return if (id == 0) null else app.getString(id)
    }
}
