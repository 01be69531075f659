/*
 * Draws advance prospectus rows with the demand amount row's binding and view holder. Each
 * AdvanceProspectusItem becomes an AdvanceDemandAmountItem when it is bound, and submit refills
 * the list passed to the constructor in place.
 */
package it.melvaro.product.ui.advance.prospectuses

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.melvaro.product.advance.demand.edit.AdvanceDemandAmountAdapter.AdvanceDemandAmountItem
import it.melvaro.product.advance.demand.edit.AdvanceDemandAmountAdapter.AdvanceDemandAmountViewHolder
import it.melvaro.product.databinding.AdvanceDemandAmountBinding

/** The rows (label and value) of an advance prospectus list, drawn like the demand's amount rows. */
class AdvanceProspectusAdapter(private val items: MutableList<AdvanceProspectusItem>) :
    RecyclerView.Adapter<AdvanceDemandAmountViewHolder>() {

    /** Shows [list] in place of the current rows. */
    fun submit(list: List<AdvanceProspectusItem>) {
        // The constructor's list is cleared and refilled, so any caller that holds it sees the new
        // rows.
        items.clear()
        items.addAll(list)
        // Every row is redrawn, since the old and new rows are not compared.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AdvanceDemandAmountViewHolder(AdvanceDemandAmountBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: AdvanceDemandAmountViewHolder, position: Int) =
        holder.bind(AdvanceDemandAmountItem(items[position].label, items[position].value))

    override fun getItemCount() = items.size

    data class AdvanceProspectusItem(val label: String, val value: String)
}
