/*
 * Holds the fixed tab layout for the navigation pages that have tabs, keyed by NavigationPage,
 * together with a lazily built map of navigation state for each page. The tab map is filled when
 * the object is first accessed, starting from createPageMap() inherited from DocumentUploadHelper
 * and then adding three pages with put. Each TabItem ties together a fragment class, its view
 * class, a title string resource, an icon drawable and, for the document pages, a DOCSECTION type.
 * The state map is built by TabStatesInitializer on the first getTabStates() call and reused after
 * that.
 */
package it.melvaro.product.analytics

import it.melvaro.product.analytics.DocumentUploadHelper.NavigationEntry
import it.melvaro.product.analytics.DocumentUploadHelper.NavigationPage
import it.melvaro.product.analytics.DocumentUploadHelper.TabItem
import it.melvaro.product.bean.db.DocumentItemRealmBean.DOCSECTION
import it.melvaro.product.ui.contribution.TaxSavingView
import it.melvaro.product.ui.contribution.bonus.BonusFragment
import it.melvaro.product.ui.contribution.bonus.BonusView
import it.melvaro.product.ui.contribution.notdeducted.NotDeductedFragment
import it.melvaro.product.ui.contribution.notdeducted.NotDeductedView
import it.melvaro.product.ui.contribution.notinvested.NotInvestedFragment
import it.melvaro.product.ui.contribution.notinvested.NotInvestedView
import it.melvaro.product.ui.contribution.taxsaving.TaxSavingFragment
import it.melvaro.product.ui.documents.info.DocumentInfoFragment
import it.melvaro.product.ui.documents.info.DocumentInfoView
import it.melvaro.product.ui.documents.me.DocumentMeFragment
import it.melvaro.product.ui.documents.me.DocumentMeView
import it.melvaro.product.ui.documents.modules.DocumentModulesFragment
import it.melvaro.product.ui.documents.modules.DocumentModulesView
import it.melvaro.product.ui.documents.reports.DocumentReportsFragment
import it.melvaro.product.ui.documents.reports.DocumentReportsView
import it.previnet.w_argon.R

/**
 * Singleton, so both maps are shared by every caller in the process.
 */
object TabRegistry : DocumentUploadHelper() {
    /**
     * put replaces any entry already present for the same key, so these three pages end up with
     * exactly the lists below, whatever createPageMap() put there for them. DOCUMENTS has four
     * tabs, Me, Modules, Info and Reports, each tagged with its DOCSECTION type.
     */
    private val tabsByGroup: HashMap<NavigationPage, List<TabItem>> = createPageMap().apply {
        put(
            NavigationPage.DOCUMENTS, listOf(
                TabItem(
                    DocumentMeFragment::class.java,
                    DocumentMeView::class.java,
                    R.string.documents_me_tab_title,
                    R.drawable.ic_document_me,
                    DOCSECTION.ME.type
                ),
                TabItem(
                    DocumentModulesFragment::class.java,
                    DocumentModulesView::class.java,
                    R.string.documents_modules_tab_title,
                    R.drawable.ic_document_folder,
                    DOCSECTION.MODULES.type
                ),
                TabItem(
                    DocumentInfoFragment::class.java,
                    DocumentInfoView::class.java,
                    R.string.documents_info_tab_title,
                    R.drawable.ic_document_info,
                    DOCSECTION.INFO.type
                ),
                TabItem(
                    DocumentReportsFragment::class.java,
                    DocumentReportsView::class.java,
                    R.string.documents_report_tab_title,
                    R.drawable.ic_document_report,
                    DOCSECTION.REPORTS.type
                )
            )
        )
        // The contribution tabs are built without the section-type argument, so they carry
        // whatever default TabItem uses for it.
        put(
            NavigationPage.CONTRIBUTION, listOf(
                TabItem(
                    TaxSavingFragment::class.java,
                    TaxSavingView::class.java,
                    R.string.contribution_taxsaving_tab_title,
                    R.drawable.ic_contribution_taxsaving
                ),
                TabItem(
                    NotDeductedFragment::class.java,
                    NotDeductedView::class.java,
                    R.string.contribution_notdeducted_tab_title,
                    R.drawable.ic_contribution_notdeducted
                ),
                TabItem(
                    BonusFragment::class.java,
                    BonusView::class.java,
                    R.string.contribution_bonus_tab_title,
                    R.drawable.ic_contribution_waafi
                ),
                TabItem(
                    NotInvestedFragment::class.java,
                    NotInvestedView::class.java,
                    R.string.contribution_notinvested_tab_title,
                    R.drawable.ic_contribution_notinvested
                )
            )
        )
        // Holds the same Modules, Info and Reports entries as DOCUMENTS, in the same order but
        // without the Me tab, so a change to a shared tab must be made in both lists.
        put(
            NavigationPage.DOCUMENTS_GUEST, listOf(
                TabItem(
                    DocumentModulesFragment::class.java,
                    DocumentModulesView::class.java,
                    R.string.documents_modules_tab_title,
                    R.drawable.ic_document_folder,
                    DOCSECTION.MODULES.type
                ),
                TabItem(
                    DocumentInfoFragment::class.java,
                    DocumentInfoView::class.java,
                    R.string.documents_info_tab_title,
                    R.drawable.ic_document_info,
                    DOCSECTION.INFO.type
                ),
                TabItem(
                    DocumentReportsFragment::class.java,
                    DocumentReportsView::class.java,
                    R.string.documents_report_tab_title,
                    R.drawable.ic_document_report,
                    DOCSECTION.REPORTS.type
                )
            )
        )
    }

    /**
     * lazy with only an initializer uses synchronized mode, so concurrent first calls share one
     * TabStatesInitializer result, which is then kept for every later call.
     */
    private val tabStates: Lazy<HashMap<NavigationPage, NavigationEntry>> = lazy(TabStatesInitializer)

    /**
     * The first call triggers the lazy initialization. Every call returns the same mutable map, so
     * changes made by one caller are seen by all the others.
     */
    fun getTabStates() = tabStates.value

    /**
     * Returns the HashMap itself rather than a copy, so callers can change the shared tab
     * configuration.
     */
    fun getTabsByGroup() = tabsByGroup
}
