package it.melvaro.product.ui.contribution.taxsaving

import android.os.Bundle
import android.view.View
import it.melvaro.product.base.BaseActivity
import it.melvaro.product.bean.application.ContributionApplicationBean
import it.melvaro.product.contribution.ui.ContributionFragment

/** The tax-saving tab: the contribution chart page, with the pie of the deductible limit used from the same data. */
class TaxSavingFragment : ContributionFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.applicationData.observe(viewLifecycleOwner) { bean ->
            if (bean is ContributionApplicationBean && bean.contributionPercentage != null) viewModel.bindPieChart(requireActivity() as BaseActivity<*>, view, bean)
            else viewModel.hidePieChartCard(view)
        }
    }
}
