/*
 * Turns one part of a text into a coloured link. The first occurrence of span in text gets a
 * ClickableSpan that opens link through IntentFactory, plus a colour span over the same range.
 */
package it.melvaro.product.extensions

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import it.melvaro.product.utils.IntentFactory

/** Texts with links. */
object Labels {
    /** Shows text with its part span in the colour, opening link when tapped. */
    fun setLinkedText(textView: TextView, activity: Activity, text: String, span: String, link: String, color: Int) {
        val spannable = SpannableString(text)
        // Only the first occurrence is linked, and a missing span leaves the text plain. Example:
        // text "Read the terms" with span "terms" gives start 9 and end 14.
        val start = text.indexOf(span)
        if (start >= 0) {
            val end = start + span.length
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = activity.startActivity(IntentFactory.linkIntent(link))
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = spannable
        // Without this movement method the ClickableSpan would not receive taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
