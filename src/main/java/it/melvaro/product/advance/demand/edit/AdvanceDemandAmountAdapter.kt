/*
 * Shows label and value rows in a RecyclerView, backed by the caller's mutable list, which it
 * changes in place. replaceItems and clearItems swap the whole content, while updateAmounts
 * rewrites the values of the first four rows by position. Every change triggers a full rebind.
 */
package it.melvaro.product.advance.demand.edit

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.melvaro.product.databinding.AdvanceDemandAmountBinding

class AdvanceDemandAmountAdapter(val items: MutableList<AdvanceDemandAmountItem>) :
    RecyclerView.Adapter<AdvanceDemandAmountAdapter.AdvanceDemandAmountViewHolder>() {

    /**
     * Holds the binding of the most recently created row only; each onCreateViewHolder overwrites
     * it.
     */
    lateinit var binding: AdvanceDemandAmountBinding

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun replaceItems(items: List<AdvanceDemandAmountItem>) {
        clearItems()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun updateAmounts(
        importoLordoMin: String,
        importoLordoMax: String,
        importoLordo: String,
        importoNettoCalcolato: String,
        percentualeSulMassimoAnticipabile: String,
        percentualeSullaPosizioneResidua: String,
        nettoMinimo: String,
        nettoMassimo: String
    ) {
        // The list needs at least four items, or an IndexOutOfBoundsException is thrown. Rows are
        // matched by position, so the list order decides which row receives which amount.
        items[0].value = importoLordoMin
        items[1].value = importoLordoMax
        items[2].value = importoLordo
        items[3].value = importoNettoCalcolato
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AdvanceDemandAmountViewHolder {
        binding = AdvanceDemandAmountBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return AdvanceDemandAmountViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AdvanceDemandAmountViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    class AdvanceDemandAmountViewHolder(private val binding: AdvanceDemandAmountBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: AdvanceDemandAmountItem) {
            binding.tvCaption.text = item.label
            binding.tvValue.text = item.value
            // valueTextColor must be a string Color.parseColor accepts, such as #RRGGBB; any other
            // text throws IllegalArgumentException.
            binding.tvValue.setTextColor(Color.parseColor(item.valueTextColor))
        }
    }

    data class AdvanceDemandAmountItem(
        val label: String, var value: String, val valueTextColor: String = "#000000"
    )
}
