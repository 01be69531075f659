/*
 * Renders a contacts section from a list that updateItems refills in place. Each bind fills the
 * same row layout with the icon, the label, the value joined to its parenthesised note and, for a
 * row with children, one ImageView per child. Clicks are set through setClick, which gives
 * precedence to a row's intent over its action and leaves a row with neither without a listener.
 * An ICON item's icon view gets that click as well.
 */
package it.melvaro.product.contact

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.previnet.w_argon.R

/**
 * The rows of a contacts section: a title with its icon, an address that opens the map, a label
 * with its value (a tap starts the row's intent or action), and a container of icon links.
 */
class ContactListAdapter(private val items: ArrayList<ContactListItem>) :
    RecyclerView.Adapter<ContactListAdapter.RowHolder>() {

    enum class ContactItemType { TITLE, MAPS, DEFAULT, CONTAINER, ICON }

    /** A row; [children] are the icon links of a CONTAINER row. */
    class ContactListItem(
        val type: ContactItemType,
        val label: String? = null,
        val value: String? = null,
        val intent: Intent? = null,
        val action: (() -> Unit)? = null,
        val iconRes: Int? = null,
        val iconBackgroundRes: Int? = null,
        val parentheses: String? = null,
        val children: List<ContactListItem> = emptyList()
    )

    class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    /** Shows [newItems]; [containerView], the section's view, hides when there are none. */
    fun updateItems(newItems: List<ContactListItem>, containerView: View) {
        /**
         * The list given at construction is emptied and refilled, so the caller's list changes
         * too. The whole set is notified because old and new rows are not compared.
         */
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
        containerView.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_contact, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = items[position]
        val row = holder.itemView
        show(row.findViewById(R.id.contact_item_icon), item)
        row.findViewById<TextView>(R.id.contact_item_label).showText(item.label)
        // Example: value "02 1234" with parentheses "(fax)" gives "02 1234 (fax)". If one is
        // missing, only the other shows. If both are missing the result is "", which showText
        // hides.
        val value = listOfNotNull(item.value, item.parentheses).joinToString(" ")
        row.findViewById<TextView>(R.id.contact_item_value).apply {
            showText(value)
            // Set on every bind, not only for TITLE, so a recycled row does not stay bold from an
            // earlier title.
            paint.isFakeBoldText = item.type == ContactItemType.TITLE
        }
        val children = row.findViewById<LinearLayout>(R.id.contact_item_children)
        // Cleared first, so a recycled row does not keep the icons of the item it showed before.
        children.removeAllViews()
        item.children.forEach { child ->
            children.addView(ImageView(row.context).also { show(it, child) })
        }
        setClick(row, item)
    }

    private fun show(icon: ImageView, item: ContactListItem) {
        // An item without iconRes hides the icon, though its background is still set when
        // iconBackgroundRes is given.
        icon.visibility = if (item.iconRes == null) View.GONE else View.VISIBLE
        item.iconRes?.let { icon.setImageResource(it) }
        item.iconBackgroundRes?.let { icon.setBackgroundResource(it) }
        if (item.type == ContactItemType.ICON) setClick(icon, item)
    }

    private fun TextView.showText(text: String?) {
        this.text = text
        visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun setClick(view: View, item: ContactListItem) {
        val intent = item.intent
        val action = item.action
        // Passing null clears a listener left from a recycled row. Because the intent is checked
        // first, an item with both an intent and an action never runs the action.
        view.setOnClickListener(when {
            intent != null -> View.OnClickListener { it.context.startActivity(intent) }
            action != null -> View.OnClickListener { action() }
            else -> null
        })
    }
}
