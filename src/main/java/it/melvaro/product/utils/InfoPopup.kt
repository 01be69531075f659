package it.melvaro.product.utils

import android.content.Context
import android.view.View
import it.sephiroth.android.library.xtooltip.Tooltip

/** Shows the info text in a popup below its anchor; a tap outside closes it. */
fun showInfoPopup(context: Context, info: String, anchor: View) =
    Tooltip(context, anchor, info, Tooltip.Gravity.BOTTOM).show()
