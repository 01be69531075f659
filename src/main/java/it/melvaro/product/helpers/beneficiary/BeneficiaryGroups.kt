package it.melvaro.product.helpers.beneficiary

import android.content.Context
import android.graphics.Color
import it.melvaro.product.bean.application.BeneficiaryApplicationBean
import it.melvaro.product.bean.application.IBeneficiary
import it.melvaro.product.ui.basecomponent.ChartEntry
import it.previnet.w_argon.R
import java.util.TreeMap

/**
 * The beneficiaries of one order (rank); groups sort by order. The relationship is set when all of
 * the group's beneficiaries share it.
 */
data class BeneficiaryGroup(val order: Int, val relationship: String?) : Comparable<BeneficiaryGroup> {
    override fun compareTo(other: BeneficiaryGroup) = order.compareTo(other.order)
}

/** Groups the beneficiaries by order and gives the chart entries of their shares. */
object BeneficiaryGroups {
    fun groupByOrder(bean: BeneficiaryApplicationBean): TreeMap<BeneficiaryGroup, List<IBeneficiary>> {
        val all: List<IBeneficiary> = bean.naturalPersons.orEmpty() + bean.legalPersons.orEmpty()
        return TreeMap<BeneficiaryGroup, List<IBeneficiary>>().apply {
            all.groupBy { it.order }.forEach { (order, list) ->
                put(BeneficiaryGroup(order, list.map { it.relationship }.distinct().singleOrNull()), list)
            }
        }
    }

    /** One slice per beneficiary of the pie: its share, labelled with its name, each in its own hue. */
    fun pieEntries(list: List<IBeneficiary>, context: Context) = list.mapIndexed { index, it ->
        ChartEntry(it.percentage.toFloat(), it.displayName(context), Color.HSVToColor(floatArrayOf(index * 360f / list.size, 0.6f, 0.9f)))
    }
}

/** The relationships a beneficiary can have to the member, by the code the server sends. */
enum class BeneficiaryDetails(private val labelRes: Int) {
    SPOUSE(R.string.relationship_spouse),
    CHILD(R.string.relationship_child),
    PARENT(R.string.relationship_parent),
    SIBLING(R.string.relationship_sibling),
    OTHER(R.string.relationship_other);

    fun label(context: Context): String = context.getString(labelRes)

    companion object {
        fun fromCode(code: String) = values().firstOrNull { it.name == code }
    }
}
