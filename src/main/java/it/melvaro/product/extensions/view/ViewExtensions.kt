package it.melvaro.product.extensions.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import it.previnet.w_argon.R

/** Inflates a layout with this parent for its layout params, attached to it only when asked. */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

/** Adds a row (the operation-detail row, without its info icon) with [label] and [value]; returns it. */
fun ViewGroup.addRow(label: String, value: String): View = inflate(R.layout.operation_detail_item).also {
    it.findViewById<TextView>(R.id.operation_detail_item_label).text = label
    it.findViewById<TextView>(R.id.operation_detail_item_value).text = value
    it.findViewById<View>(R.id.operation_detail_item_info).visibility = View.GONE
    addView(it)
}
