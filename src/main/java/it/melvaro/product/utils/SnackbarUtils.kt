package it.melvaro.product.utils

import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

/** Snackbars of the screens: a text or a string resource, shown long unless a duration is given. */
object SnackbarUtils {
    fun make(view: View, @StringRes resId: Int, duration: Int): Snackbar = Snackbar.make(view, resId, duration)

    fun show(view: View, text: String) = Snackbar.make(view, text, Snackbar.LENGTH_LONG).show()

    fun showSnackbar(view: View, @StringRes resId: Int) = make(view, resId, Snackbar.LENGTH_LONG).show()
}
