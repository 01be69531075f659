/*
 * Binds a fixed list of beneficiaries to item_beneficiary rows, each showing the display name and
 * the percentage set into a string resource, and passes a tapped row's beneficiary to the caller's
 * callback. The adapter never changes the list, so new data needs a new adapter.
 */
package it.melvaro.product.beneficiaries.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.melvaro.product.bean.application.IBeneficiary
import it.previnet.w_argon.R

/** The beneficiaries of one order, each with its name and share; a tap hands the beneficiary on. */
class BeneficiariesAdapter(
    private val items: List<IBeneficiary>,
    private val onClick: (IBeneficiary) -> Unit
) : RecyclerView.Adapter<BeneficiariesAdapter.RowHolder>() {

    class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = items.size

    /**
     * Inflated with attachToRoot false, because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_beneficiary, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context
        holder.itemView.findViewById<TextView>(R.id.beneficiary_name).text = item.displayName(context)
        holder.itemView.findViewById<TextView>(R.id.beneficiary_share).text =
            context.getString(R.string.placeholder_beneficiary_share, item.percentage)
        // The listener is set again on each bind, so a recycled row reports the beneficiary it
        // shows now, not the one it first showed.
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
