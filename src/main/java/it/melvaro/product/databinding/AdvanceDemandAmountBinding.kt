/*
 * Holds the caption and value views of an advance_demand_amount row, looked up once when the
 * binding is made. The inflate method builds the row and its binding together and attaches the row
 * to parent only when attachToParent is true.
 */
package it.melvaro.product.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import it.previnet.w_argon.R

/** The binding of layout advance_demand_amount (an amount row): its caption and value. */
class AdvanceDemandAmountBinding(root: View) : ViewDataBinding(root) {
    val tvCaption: TextView = root.findViewById(R.id.tv_caption)
    val tvValue: TextView = root.findViewById(R.id.tv_value)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            AdvanceDemandAmountBinding(inflater.inflate(R.layout.advance_demand_amount, parent, attachToParent))
    }
}
