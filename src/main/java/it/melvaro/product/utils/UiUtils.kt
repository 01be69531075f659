package it.melvaro.product.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Small view helpers: the soft keyboard and texts written in HTML. */
object UiUtils {
    fun hideKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun toSpanned(text: String) = TextFormatter.format(text)
}
