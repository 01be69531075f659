package it.melvaro.product.labels

import it.melvaro.product.ProductAppApplication

/** Texts from the app's string resources. */
object Labels {
    /** The string resource named "<group>_<key>", or null when there is none. */
    fun getLabel(group: String, key: String): String? = string("${group}_$key")

    /** The string resource named [key], else the key itself. */
    fun resolve(key: String): String = string(key) ?: key

    private fun string(name: String): String? {
        val app = ProductAppApplication.instance
        val id = if (name.isEmpty()) 0 else app.resources.getIdentifier(name, "string", app.packageName)
        return if (id == 0) null else app.getString(id)
    }
}
