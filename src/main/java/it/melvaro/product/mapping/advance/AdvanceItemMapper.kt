package it.melvaro.product.mapping.advance

import it.melvaro.product.ProductAppApplication
import it.melvaro.product.advance.demand.AdvanceProspectusViewModel
import it.melvaro.product.bean.application.advance.prospectuses.AdvanceApplicationBean
import it.melvaro.product.bean.application.advance.prospectuses.AdvanceMotivation
import it.melvaro.product.extensions.formatAmount
import it.melvaro.product.extensions.formatDate
import it.melvaro.product.ui.advance.prospectuses.AdvanceProspectusAdapter.AdvanceProspectusItem
import it.previnet.w_argon.R
import java.util.Locale

/** Turns the prospectus data into list rows; a missing value gives no row. */
object AdvanceItemMapper {

    /** The position rows: its amount, the first subscription and the last update. */
    fun toAdvanceItems(viewModel: AdvanceProspectusViewModel): List<AdvanceProspectusItem> {
        val bean = viewModel.applicationLiveData.value as? AdvanceApplicationBean ?: return emptyList()
        return rows(
            R.string.advance_position_amount to bean.positionAmount?.formatAmount(),
            R.string.advance_first_subscription_date to bean.firstSubscriptionDate?.formatDate(),
            R.string.advance_last_update to bean.lastUpdate?.formatDate()
        )
    }

    /** The rules of a motivation: its description, the years needed, the share and the most that can be had. */
    fun toMotivationItems(motivation: AdvanceMotivation): List<AdvanceProspectusItem> = rows(
        R.string.advance_motivation_description to motivation.description,
        R.string.advance_motivation_min_years to motivation.minYears?.toString(),
        R.string.advance_motivation_max_percentage to motivation.maxPercentage?.let(::percent),
        R.string.advance_motivation_max_amount to motivation.maxAmount?.formatAmount()
    )

    /** A share with two decimals: 12.5 -> "12,50 %". */
    fun percent(value: Double): String = String.format(Locale.ITALY, "%.2f %%", value)

    private fun rows(vararg rows: Pair<Int, String?>) = rows.mapNotNull { (label, value) ->
        value?.let { AdvanceProspectusItem(ProductAppApplication.instance.getString(label), it) }
    }
}
