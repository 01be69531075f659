// Stand-in for the xtooltip library, which no registry serves: a tooltip is a popup window with
// the text, shown next to its anchor on the side the gravity names.
package it.sephiroth.android.library.xtooltip

import android.content.Context
import android.view.Gravity as AndroidGravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

class Tooltip(context: Context, private val anchor: View, text: CharSequence, private val gravity: Gravity) {
    enum class Gravity { LEFT, RIGHT, TOP, BOTTOM, CENTER }

    val textView = TextView(context).apply { this.text = text; setPadding(24, 16, 24, 16) }
    private val popup = PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false).apply { isOutsideTouchable = true }

    val isShowing get() = popup.isShowing

    fun show() {
        if (gravity == Gravity.TOP) popup.showAsDropDown(anchor, 0, -anchor.height * 2, AndroidGravity.START)
        else popup.showAsDropDown(anchor)
    }

    fun dismiss() = popup.dismiss()
}
