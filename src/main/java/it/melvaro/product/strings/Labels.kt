package it.melvaro.product.strings

import it.melvaro.product.ProductAppApplication

/** Texts by key: the app's string resource of that name, else the key itself. */
object Labels {
    fun resolve(key: String): String {
        val app = ProductAppApplication.instance
        val id = if (key.isEmpty()) 0 else app.resources.getIdentifier(key, "string", app.packageName)
        return if (id != 0) app.getString(id) else key
    }
}
