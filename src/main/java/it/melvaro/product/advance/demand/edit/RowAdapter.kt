/*
 * Abstract RecyclerView adapter whose view-holder type is Nothing; it adds no members.
 */
package it.melvaro.product.advance.demand.edit

import androidx.recyclerview.widget.RecyclerView

abstract class RowAdapter : RecyclerView.Adapter<Nothing>() {
}
