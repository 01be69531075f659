package it.melvaro.product.utils

import androidx.core.text.HtmlCompat

/** Texts written with simple HTML marks (bold, links, line breaks). */
object TextFormatter {
    fun format(text: String): CharSequence = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
