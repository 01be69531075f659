/*
 * Shows one row per productivity bonus in a RecyclerView, with its year, formatted amount and an
 * optional status. The adapter holds a mutable list that updateItems replaces wholesale before a
 * full redraw, and each bound holder looks up its views in the row layout by id.
 */
package it.melvaro.product.contribution2

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import it.melvaro.product.ViewIds
import it.melvaro.product.bean.application.ProductivityBonusItem
import it.melvaro.product.config.Flags
import it.melvaro.product.extensions.formatAmount
import it.melvaro.product.extensions.view.inflate
import it.previnet.w_argon.R

class ProductivityBonusAdapter(private val bonusItems: MutableList<ProductivityBonusItem>) :
	RecyclerView.Adapter<ProductivityBonusAdapter.ProductivityBonusHolder>() {

	override fun getItemCount() = bonusItems.size

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductivityBonusHolder {
		return ProductivityBonusHolder(
			parent.inflate(
				R.layout.productivity_bonus_item,
				false
			)
		)
	}

	override fun onBindViewHolder(holder: ProductivityBonusHolder, position: Int) {
		holder.bind(bonusItems[position])
	}

	/**
	 * Clears and refills the same backing list rather than swapping it, then redraws every row
	 * because no finer change is reported.
	 */
	fun updateItems(bonusItemList: List<ProductivityBonusItem>) {
		bonusItems.clear()
		bonusItems.addAll(bonusItemList)
		notifyDataSetChanged()
	}

	class ProductivityBonusHolder(view: View) : RecyclerView.ViewHolder(view) {

		fun bind(bonusItem: ProductivityBonusItem) {

			itemView.findViewById<TextView>(ViewIds.productivity_bonus_item_year).text = bonusItem.year.toString()
			itemView.findViewById<TextView>(ViewIds.productivity_bonus_item_value).text = bonusItem.bonusValue?.formatAmount()
			// The status is reset first because holders are reused, so a row bound earlier with
			// the to-confirm text would otherwise keep it.
			itemView.findViewById<TextView>(ViewIds.productivity_bonus_item_status).text = ""
			if (Flags.isEnabled()) {
				// The to-confirm text appears only when the flag check passes and the item's
				// barcode is null or empty.
				if (bonusItem.barcode.isNullOrEmpty()) itemView.findViewById<TextView>(ViewIds.productivity_bonus_item_status).text =
					itemView.resources.getString(R.string.contribution_bonus_to_confirm)
			}
		}
	}
}
