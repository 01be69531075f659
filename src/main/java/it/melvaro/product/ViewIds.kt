/*
 * Holds the layout ids as constant aliases named exactly like their R.id entries, so code can
 * write ViewIds.x where it would write R.id.x. Each value is the R.id value itself, so renaming or
 * removing a layout id stops this object compiling until its line changes too. Being const, the
 * values can go where Kotlin needs a compile-time constant, such as annotation arguments or when
 * branches. Nothing here looks a view up; it only holds the numbers.
 */
package it.melvaro.product

import it.previnet.w_argon.R

/**
 * The view ids the screens look up, by the names the code uses.
 */
object ViewIds {
    const val advanceContainer = R.id.advanceContainer
    const val advanceIcon = R.id.advanceIcon
    const val advanceInfoCard = R.id.advanceInfoCard
    const val advanceInfoText = R.id.advanceInfoText
    const val advanceList = R.id.advanceList
    /**
     * The amount field that AdvanceDemandEditViewModel disables in loadBean, enables in
     * bindFragment and checks against the demand's gross minimum and maximum. That code uses R.id
     * directly, which is the same value.
     */
    const val advance_claim_enter_amount_value = R.id.advance_claim_enter_amount_value
    /**
     * The RecyclerView that loadBean gives a linear layout and the demand's amount-row adapter.
     */
    const val advance_demand_list = R.id.advance_demand_list
    const val advance_demand_netto_button = R.id.advance_demand_netto_button
    const val bankAccountInfoLayout = R.id.bankAccountInfoLayout
    const val bankAddressValue = R.id.bankAddressValue
    const val bankNameValue = R.id.bankNameValue
    const val bonusHeader = R.id.bonusHeader
    const val branchNameValue = R.id.branchNameValue
    const val communication_container = R.id.communication_container
    const val contributionBarChart = R.id.contributionBarChart
    const val contributionBarChartCard = R.id.contributionBarChartCard
    const val contributionLoadingLayout = R.id.contributionLoadingLayout
    const val contributionPieChart = R.id.contributionPieChart
    const val contributionPieChartCard = R.id.contributionPieChartCard
    const val contributionTaxsavingCardTwo = R.id.contributionTaxsavingCardTwo
    const val contributionTaxsavingCardTwoText = R.id.contributionTaxsavingCardTwoText
    const val documentDescriptionLayout = R.id.documentDescriptionLayout
    const val emptyContainer = R.id.emptyContainer
    /**
     * The bar that MainActivity.showTabs shows only when some tab has a non-empty section, and
     * hides otherwise.
     */
    const val filterBar = R.id.filterBar
    const val filterButtonsLayout = R.id.filterButtonsLayout
    const val fragment_beneficiary_container = R.id.fragment_beneficiary_container
    const val incompleteAdvanceLayout = R.id.incompleteAdvanceLayout
    const val information_dialog_positive_button = R.id.information_dialog_positive_button
    const val information_dialog_title = R.id.information_dialog_title
    const val lblAdvanceDemandAnticipatedDataSectionCaption = R.id.lblAdvanceDemandAnticipatedDataSectionCaption
    const val lblAdvanceDemandDocumentSectionCaption = R.id.lblAdvanceDemandDocumentSectionCaption
    const val lblAdvanceDemandPaymentSectionCaption = R.id.lblAdvanceDemandPaymentSectionCaption
    const val loadingImage = R.id.loadingImage
    const val loadingLayout = R.id.loadingLayout
    const val motivationContainer = R.id.motivationContainer
    const val motivationList = R.id.motivationList
    const val nodata_container = R.id.nodata_container
    const val notAnticipableLayout = R.id.notAnticipableLayout
    const val not_invested_detail_list = R.id.not_invested_detail_list
    const val not_invested_detail_operation_type = R.id.not_invested_detail_operation_type
    const val operation_detail_item_info = R.id.operation_detail_item_info
    const val operation_detail_item_label = R.id.operation_detail_item_label
    const val operation_detail_item_value = R.id.operation_detail_item_value
    const val orderText = R.id.orderText
    /**
     * MainActivity looks up its tab pager as R.id.view_pager, which is a different id from this
     * one.
     */
    const val pager = R.id.pager
    const val pendingDemandBarcode = R.id.pendingDemandBarcode
    const val pendingDemandCard = R.id.pendingDemandCard
    const val pendingDemandText = R.id.pendingDemandText
    const val pendingDemandTitle = R.id.pendingDemandTitle
    const val pieChart = R.id.pieChart
    const val privacy_list = R.id.privacy_list
    const val privacy_options_list = R.id.privacy_options_list
    const val privacy_text = R.id.privacy_text
    const val productivity_bonus_item_status = R.id.productivity_bonus_item_status
    const val productivity_bonus_item_value = R.id.productivity_bonus_item_value
    const val productivity_bonus_item_year = R.id.productivity_bonus_item_year
    const val productivity_bonus_list = R.id.productivity_bonus_list
    const val productivity_bonus_summary = R.id.productivity_bonus_summary
    const val recycler1 = R.id.recycler1
    const val recycler2 = R.id.recycler2
    const val recycler2_container = R.id.recycler2_container
    const val recycler3 = R.id.recycler3
    const val recycler3_container = R.id.recycler3_container
    const val recyclerView = R.id.recyclerView
    /**
     * Likewise, MainActivity finds its TabLayout as R.id.tab_layout, not as this id.
     */
    const val tabLayout = R.id.tabLayout
    const val typeButton = R.id.typeButton
    const val webDemandCard = R.id.webDemandCard
    const val webDemandText = R.id.webDemandText
    const val yearButton = R.id.yearButton
}
