/*
 * Supplies ViewPager pages for a TreeMap of beneficiary groups, one page per entry in key order.
 * Each page is inflated fresh and shows an order heading, optionally with the relationship label,
 * a vertical list of the group's beneficiaries and a percentage pie chart built from the same
 * list. List item clicks are forwarded unchanged to onItemClick. Each page's root view is both
 * added to the pager and returned as its key object, which isViewFromObject compares and
 * destroyItem removes.
 */
package it.melvaro.product.beneficiaries.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import it.melvaro.product.ViewIds
import it.melvaro.product.bean.application.IBeneficiary
import it.melvaro.product.config.Features
import it.melvaro.product.helpers.beneficiary.BeneficiaryDetails
import it.melvaro.product.helpers.beneficiary.BeneficiaryGroup
import it.melvaro.product.helpers.beneficiary.BeneficiaryGroups
import it.melvaro.product.helpers.view.inflate
import it.melvaro.product.ui.basecomponent.CustomPieCharts
import it.previnet.w_argon.R
import java.util.TreeMap

class BeneficiariesPagerAdapter(
        private val context: Context,
        private val map: TreeMap<BeneficiaryGroup, List<IBeneficiary>>,
        val onItemClick: (Any) -> Unit
) : PagerAdapter() {
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val group = getGroupAt(position)
        // A null group falls back to order 1 in the heading.
        val displayOrder = group?.order ?: 1

        val layout = container.inflate(R.layout.fragment_beneficiaries_pager_item)
        // A group with no entry yields an empty list, so the page still renders with an empty list
        // and chart.
        val list = map[group] ?: arrayListOf()

        // The relationship label is added only when the feature is enabled and the group has a
        // relationship code; otherwise the placeholder gets an empty string.
        if(Features.isRelationshipVisible() && group?.relationship != null) {
            val relationship = BeneficiaryDetails.fromCode(group.relationship!!)?.label(context)
            layout.findViewById<TextView>(ViewIds.orderText).text = context.getString(R.string.placeholder_beneficiary_order_n, displayOrder, relationship)
        } else {
            layout.findViewById<TextView>(ViewIds.orderText).text = context.getString(R.string.placeholder_beneficiary_order_n, displayOrder, "")
        }


        // Nested scrolling is turned off on the list inside the page.
        layout.findViewById<RecyclerView>(ViewIds.recyclerView).isNestedScrollingEnabled = false
        layout.findViewById<RecyclerView>(ViewIds.recyclerView).adapter =
                BeneficiariesAdapter(list) {
                    onItemClick.invoke(it)
                }
        layout.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(
            layout.context,
            RecyclerView.VERTICAL,
            false
        )
        // Each call inflates a new layout, so every list gets exactly one divider decoration.
        layout.findViewById<RecyclerView>(ViewIds.recyclerView).addItemDecoration(
            DividerItemDecoration(
                    layout.context,
                    RecyclerView.VERTICAL
            )
        )
        layout.findViewById<CustomPieCharts>(ViewIds.pieChart).formatter =
                CustomPieCharts.LabelFormatter.Format.PERCENTAGE
        layout.findViewById<CustomPieCharts>(ViewIds.pieChart).setDrawEntryLabels(false)
        // The chart and the list are fed the same beneficiaries, so slices match rows.
        layout.findViewById<CustomPieCharts>(ViewIds.pieChart).entryList = BeneficiaryGroups
                .pieEntries(
                        list,
                        context)

        // Pages are attached only when the container is a ViewPager; otherwise the layout is
        // returned unattached.
        if (container is ViewPager) {
            container.addView(layout, 0)
        }

        layout.findViewById<TextView>(ViewIds.orderText).requestFocus()

        return layout
    }

    fun getGroupAt(position: Int): BeneficiaryGroup? {
        // Copies the map into a list on every call and indexes it in key order; a position outside
        // 0 until size throws IndexOutOfBoundsException.
        return map.toList()[position].first
    }

    override fun getCount(): Int = map.size

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Pages are matched by the root view that instantiateItem returned as the key.
        return view == obj
    }

    /**
     * The container is assumed to be a ViewPager; the cast throws otherwise.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (container as ViewPager).removeView(obj as View)
    }
}
