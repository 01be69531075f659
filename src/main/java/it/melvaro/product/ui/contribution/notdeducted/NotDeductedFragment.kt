/*
 * Lists the member's yearly not-deducted amounts as rows. The fragment asks its view model to
 * load, and each bean the returned LiveData emits rebuilds the row container. Only a
 * NotDeductedApplicationBean with a year range yields rows. Its items are sorted by year first,
 * then each year of the range is looked up, so a year with no item still gets a row with the none
 * text.
 */
package it.melvaro.product.ui.contribution.notdeducted

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import it.melvaro.product.base.BaseFragment
import it.melvaro.product.base.BaseViewModel2
import it.melvaro.product.bean.application.NotDeductedApplicationBean
import it.melvaro.product.extensions.formatAmount
import it.melvaro.product.extensions.view.addRow
import it.melvaro.product.features.contribution.notdeducted.NotDeductedViewModel
import it.melvaro.product.notdeducted.findItemByYear
import it.melvaro.product.notdeducted.hasYearRange
import it.melvaro.product.notdeducted.sortItemsByYear
import it.melvaro.product.notdeducted.yearRange
import it.previnet.w_argon.R

/** The not-deducted tab: each year of the member's range, newest first, with its amount not deducted or none. */
class NotDeductedFragment : BaseFragment<NotDeductedViewModel>() {
    override val layoutId = R.layout.fragment_contribution_rows
    override val headerTitle by lazy { getString(R.string.contribution_notdeducted_tab_title) }

    /**
     * The view model is created against the host activity, so it is shared with anything else on
     * that activity that asks for the same class. The host must be an AppCompatActivity.
     */
    override fun createViewModel() = BaseViewModel2.create(requireActivity() as AppCompatActivity, NotDeductedViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rows = view.findViewById<LinearLayout>(R.id.contribution_rows)
        // Emissions stop with the view's lifecycle. Rows are cleared on each bean, so a later bean
        // replaces the list instead of adding to it. Example: a range of 2021..2023 with only 2022
        // present gives 2023 none, 2022 with its amount, then 2021 none.
        viewModel.load().observe(viewLifecycleOwner) { bean ->
            rows.removeAllViews()
            (bean as? NotDeductedApplicationBean)?.takeIf { it.hasYearRange() }?.sortItemsByYear()?.let { notDeducted ->
                notDeducted.yearRange().reversed().forEach { year ->
                    rows.addRow(year.toString(), notDeducted.findItemByYear(year)?.amount?.formatAmount() ?: getString(R.string.not_deducted_none))
                }
            }
        }
    }
}
typealias NotDeductedView = NotDeductedFragment
