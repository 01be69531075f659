package it.melvaro.product.advance.demand.edit

import androidx.recyclerview.widget.RecyclerView

/**
 * Declares no members; all behavior comes from the superclass.
 */
class RowAdapter : RecyclerView.h_2<Nothing>() {
}
