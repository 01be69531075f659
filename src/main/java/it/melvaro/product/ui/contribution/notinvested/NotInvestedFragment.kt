/*
 * Lists the not-invested items as rows and opens an item's detail page when its row is tapped. The
 * fragment asks its view model to load, and each emitted bean clears and rebuilds the rows. A bean
 * of another type, or one with null items, leaves the list empty. The detail page is reached
 * through the tab registry's entry intent for NOT_INVESTED_DETAIL, with the tapped item added
 * under the registry's item key.
 */
package it.melvaro.product.ui.contribution.notinvested

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import it.melvaro.product.analytics.NavigationPage
import it.melvaro.product.analytics.TabRegistry
import it.melvaro.product.base.BaseFragment
import it.melvaro.product.base.BaseViewModel2
import it.melvaro.product.bean.application.NotInvestedListApplicationBean
import it.melvaro.product.extensions.beans.operationTypeText
import it.melvaro.product.extensions.formatAmount
import it.melvaro.product.extensions.formatDate
import it.melvaro.product.extensions.toLabel
import it.melvaro.product.extensions.view.addRow
import it.melvaro.product.features.contribution.notinvested.NotInvestedViewModel
import it.previnet.w_argon.R

/** The not-invested tab: each item (type, date, net amount); a tap opens its detail. */
class NotInvestedFragment : BaseFragment<NotInvestedViewModel>() {
    override val layoutId = R.layout.fragment_contribution_rows
    override val headerTitle by lazy { getString(R.string.contribution_notinvested_tab_title) }

    /**
     * Shared with the host activity, which must be an AppCompatActivity.
     */
    override fun createViewModel() = BaseViewModel2.create(requireActivity() as AppCompatActivity, NotInvestedViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rows = view.findViewById<LinearLayout>(R.id.contribution_rows)
        viewModel.load().observe(viewLifecycleOwner) { bean ->
            rows.removeAllViews()
            (bean as? NotInvestedListApplicationBean)?.items?.forEach { item ->
                val type = operationTypeText(item, viewModel.configuration().hasOperationSubType())?.toLabel()
                // The header fills the placeholder with the operation type label and the formatted
                // competence date; either can be null. The type text depends on whether the
                // configuration has operation subtypes. A missing net amount shows as an empty
                // value, and a present one is formatted in the item's own currency.
                rows.addRow(getString(R.string.placeholder_operation_detail_header_title, type, item.dateCompetence?.formatDate()),
                    item.netAmount?.formatAmount(item.currency).orEmpty()).setOnClickListener {
                    // The !! requires NOT_INVESTED_DETAIL to be registered in the tab states.
                    // Intent(...) copies the registered intent, so the item extra goes on the copy
                    // only.
                    startActivity(Intent(TabRegistry.getTabStates()[NavigationPage.NOT_INVESTED_DETAIL]!!.intent()).putExtra(TabRegistry.notInvestedItemKey, item))
                }
            }
        }
    }
}
typealias NotInvestedView = NotInvestedFragment
