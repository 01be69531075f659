package it.melvaro.product.bean.application

import it.melvaro.product.bean.application.basebean.ApplicationBean

/**
 * The member's contributions: the part of the yearly tax-deductible limit they have used, in
 * percent, and the amount paid in each year.
 */
class ContributionApplicationBean(
    val contributionPercentage: Double? = null,
    val years: List<ContributionYear>? = null
) : ApplicationBean

/** The contributions paid in one year. */
class ContributionYear(val year: Int? = null, val amount: Double? = null)

/** A year's contributions that were not deducted from the member's taxes. */
open class NotDeductedItem(val year: Int? = null, val amount: Double? = null)

/** The not-deducted contributions by year, within the member's years from startYear to endYear. */
open class NotDeductedApplicationBean(
    val startYear: Int? = null,
    val endYear: Int? = null,
    open val list: MutableList<out NotDeductedItem>? = null
) : ApplicationBean

/** A productivity bonus paid into the fund; it waits for confirmation while it has no barcode. */
class ProductivityBonusItem(year: Int? = null, val bonusValue: Double? = null, val barcode: String? = null) :
    NotDeductedItem(year, bonusValue)

/** The member's productivity bonuses by year, within the years they can declare one. */
class ProductivityBonusApplicationBean(
    startYear: Int? = null,
    endYear: Int? = null,
    override val list: MutableList<ProductivityBonusItem>? = null
) : NotDeductedApplicationBean(startYear, endYear, list)
