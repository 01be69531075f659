package it.melvaro.product.advance.demand

import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/** Opens the mail composer to the address [mail] and keeps the address underlined. */
class AdvanceMailSpan(private val mail: String) : ClickableSpan() {

    override fun onClick(widget: View) {
        widget.context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$mail")))
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = true
    }
}
