/*
 * Builds the not-invested detail rows from the view model's current bean. Each row pairs a label
 * with a formatted value, and the net amount and reason rows also carry an info text. A missing
 * bean, or one of another type, gives an empty list.
 */
package it.melvaro.product.extensions.items

import it.melvaro.product.bean.application.NotInvestedItemApplicationBean
import it.melvaro.product.extensions.formatAmount
import it.melvaro.product.extensions.formatDate
import it.melvaro.product.notinvested.detail.NotInvestedDetailAdapter.NotInvestedDetailItem
import it.melvaro.product.notinvested.detail.NotInvestedDetailViewModel
import it.previnet.w_argon.R

/** The detail rows of the view model's not-invested item, one for each value it has. */
fun createItems(viewModel: NotInvestedDetailViewModel): List<NotInvestedDetailItem> {
    val bean = viewModel.applicationBean().value as? NotInvestedItemApplicationBean ?: return ArrayList()
    val context = viewModel.getApplication<android.app.Application>()
    // A null value gives a null row, which filterNotNullTo drops. So a bean with only a gross
    // amount yields one row, and the rows keep the fixed order listed below.
    fun row(label: Int, value: String?, info: Int? = null) =
        value?.let { NotInvestedDetailItem(context.getString(label), it, info?.let { id -> context.getString(id) }) }
    return arrayListOf(
        row(R.string.not_invested_detail_competence, bean.dateCompetence?.formatDate()),
        row(R.string.not_invested_detail_received, bean.dateReceived?.formatDate()),
        row(R.string.not_invested_detail_gross, bean.grossAmount?.formatAmount(bean.currency)),
        row(R.string.not_invested_detail_net, bean.netAmount?.formatAmount(bean.currency), R.string.not_invested_detail_net_info),
        row(R.string.not_invested_detail_reason, bean.reason, R.string.not_invested_detail_reason_info)
    ).filterNotNullTo(ArrayList())
}
