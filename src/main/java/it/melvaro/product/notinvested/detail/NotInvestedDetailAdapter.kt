/*
 * Lists label and value rows for a not-invested operation, with alternating row backgrounds. When
 * a row carries info text, it adds an info icon that opens a popup. The item list is fixed at
 * construction, and the adapter offers no way to change rows afterwards.
 */
package it.melvaro.product.notinvested.detail

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import it.melvaro.product.ViewIds
import it.melvaro.product.extensions.view.inflate
import it.melvaro.product.utils.showInfoPopup
import it.previnet.w_argon.R

import org.jetbrains.anko.backgroundResource

class NotInvestedDetailAdapter(private val items: List<NotInvestedDetailItem>) :
    RecyclerView.Adapter<NotInvestedDetailAdapter.NotInvestedDetailHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotInvestedDetailHolder {
        return NotInvestedDetailHolder(
            parent.inflate(
                R.layout.operation_detail_item,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: NotInvestedDetailHolder, position: Int) {
        // Even positions such as 0 and 2 take position_item_odd_background, and odd positions such
        // as 1 take position_item_background.
        holder.bind(items[position], if (position % 2 == 0) R.drawable.position_item_odd_background else R.drawable.position_item_background)
    }

    class NotInvestedDetailHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: NotInvestedDetailItem, backgroundRes: Int) {
            itemView.backgroundResource = backgroundRes
            itemView.findViewById<TextView>(ViewIds.operation_detail_item_label).text = item.label
            itemView.findViewById<TextView>(ViewIds.operation_detail_item_value).text = item.value
            // Visibility is set in both branches because holders are reused, and an icon hidden
            // for an earlier row must come back when info is present.
            if (item.info == null) itemView.findViewById<ImageView>(ViewIds.operation_detail_item_info).visibility = View.GONE
            else {
                itemView.findViewById<ImageView>(ViewIds.operation_detail_item_info).visibility = View.VISIBLE
                // The listener captures the current item, so it is replaced on every bind and the
                // popup shows this row's info next to the icon.
                itemView.findViewById<ImageView>(ViewIds.operation_detail_item_info).setOnClickListener {
                    showInfoPopup(
                        itemView.context,
                        item.info,
                        itemView.findViewById<ImageView>(ViewIds.operation_detail_item_info)
                    )
                }
            }
        }
    }

    /**
     * info defaults to null, which hides the row's icon.
     */
    data class NotInvestedDetailItem(val label: String, val value: String, val info: String? = null)
}
