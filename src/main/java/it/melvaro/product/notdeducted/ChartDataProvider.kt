package it.melvaro.product.notdeducted

import android.content.Context
import androidx.core.content.ContextCompat
import it.melvaro.product.bean.application.ContributionApplicationBean
import it.melvaro.product.ui.basecomponent.ChartEntry
import it.previnet.w_argon.R

/** The chart entries of the member's contributions. */
object ChartDataProvider {
    /** The part of the deductible limit used and the part left; none without a percentage. */
    fun pieChartEntries(bean: ContributionApplicationBean, context: Context): List<ChartEntry> {
        val used = bean.contributionPercentage?.toFloat() ?: return emptyList()
        return listOf(
            ChartEntry(used, context.getString(R.string.contribution_chart_used, used), ContextCompat.getColor(context, R.color.contribution_chart_used)),
            ChartEntry(100 - used, context.getString(R.string.contribution_chart_left, 100 - used), ContextCompat.getColor(context, R.color.contribution_chart_left))
        )
    }

    /** One bar for each year's contributions. */
    fun barChartEntries(bean: ContributionApplicationBean, context: Context): List<ChartEntry> =
        bean.years.orEmpty().map {
            ChartEntry((it.amount ?: 0.0).toFloat(), it.year?.toString() ?: "", ContextCompat.getColor(context, R.color.contribution_chart_year))
        }

    /** The years, one for each bar. */
    fun barChartLabels(bean: ContributionApplicationBean): List<String> = bean.years.orEmpty().map { it.year?.toString() ?: "" }
}
