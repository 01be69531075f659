/*
 * A clickable text span that opens its URL through ExternalLinkOpener with the given activity when
 * tapped and draws its text underlined over the default link style.
 */
package it.melvaro.product.advance.demand

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import it.melvaro.product.base.BaseActivity
import it.melvaro.product.ui.web.ExternalLinkOpener

class AdvanceLinkSpan(private val url:String, private val activity: BaseActivity<*>) : ClickableSpan() {

    override fun onClick(widget: View) {
        ExternalLinkOpener.openLink(url, activity)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = true
    }

}
