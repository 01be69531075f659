/*
 * Names the app's pages and says how each one opens. It has an enum of pages, an initializer that
 * makes an opening intent for every page, a map of the pages shown as tabs, and a lookup of the
 * single fragment for the rest. A page's enum name travels as the PAGE_KEY extra of its intent and
 * the launcher turns it back into the constant, so the two sides meet only through that string.
 * The class is abstract with no abstract members, and its members hold keys and request codes that
 * pages share.
 */
package it.melvaro.product.analytics

import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import it.melvaro.product.MainActivity
import it.melvaro.product.ProductAppApplication
import it.melvaro.product.advance.demand.edit.AdvanceDemandEnterAmountFragment
import it.melvaro.product.advance.demand.edit.AdvanceMaxAnticipatedFragment
import it.melvaro.product.beneficiaries.ui.BeneficiariesFragment
import it.melvaro.product.ui.advance.prospectuses.home.HomeAdvanceFragment
import it.melvaro.product.ui.advance.prospectuses.medical.MedicalAdvanceFragment
import it.melvaro.product.ui.advance.prospectuses.other.OtherAdvanceFragment
import it.melvaro.product.ui.advance.prospectuses.renovation.RenovationAdvanceFragment
import it.previnet.w_argon.R
import it.melvaro.product.contact.ContactFragment
import it.melvaro.product.contribution.ui.ContributionFragment
import it.melvaro.product.notinvested.detail.NotInvestedDetailFragment
import it.melvaro.product.privacy.PrivacyFragment
import it.melvaro.product.linkfisca.LinkFiscaFragment
import it.melvaro.product.uploaddocuments.UploadDocumentsFragment

/**
 * Lets other files write NavigationPage without the outer class name.
 */
typealias NavigationPage = DocumentUploadHelper.NavigationPage

/**
 * The app's pages: each NavigationPage has an entry whose intent opens it in the launcher
 * activity, a screen fragment or a list of tabs, and the keys and request codes pages pass on.
 */
abstract class DocumentUploadHelper {

    /**
     * Constant names are stored in intents as strings, so renaming one breaks pages opened with
     * the old name. The declared order is the order of values(), which MainActivity uses to order
     * its home buttons. Pages given no code keep the request code -1.
     */
    enum class NavigationPage(val requestCode: Int = -1) {
        ADVANCE, ADVANCE_DEMAND_ACCEPTANCE, ADVANCE_DEMAND_EDIT, ADVANCE_MAX_ANTICIPATED,
        CONTRIBUTION, CONTRIBUTION_CHART, ADD_BONUS(3001), NOT_INVESTED_DETAIL,
        BENEFICIARIES, BENEFICIARIES_DETAIL_FIRST, BENEFICIARIES_EDIT_LIST, TWOFA_ONBOARDING,
        CONTACTS, PRIVACY, DOCUMENTS, DOCUMENTS_GUEST, DOCUMENT_PREVIEW, UPLOAD_DOCUMENTS, LINK_FISCA,
        SAVE_DOCUMENT(4001)
    }

    /** A page and the intent that opens it; the intent carries the page's arguments. */
    class NavigationEntry(val page: NavigationPage, private val intent: Intent?) {
        fun intent() = intent
    }

    /** A tab of a page: its fragment, its view type, title, icon and the document section it shows. */
    data class TabItem(
        val fragment: Class<out Fragment>,
        val view: Class<*>,
        @StringRes val titleRes: Int,
        @DrawableRes val iconRes: Int,
        val section: String = DEFAULT_SECTION
    )

    /** The tabs of the pages that have tabs. */
    fun createPageMap(): HashMap<NavigationPage, List<TabItem>> = hashMapOf(
        NavigationPage.ADVANCE to listOf(
            TabItem(MedicalAdvanceFragment::class.java, MedicalAdvanceFragment::class.java, R.string.advance_medical_tab_title, R.drawable.ic_advance_medical),
            TabItem(HomeAdvanceFragment::class.java, HomeAdvanceFragment::class.java, R.string.advance_home_tab_title, R.drawable.ic_advance_home),
            TabItem(RenovationAdvanceFragment::class.java, RenovationAdvanceFragment::class.java, R.string.advance_renovation_tab_title, R.drawable.ic_advance_renovation),
            TabItem(OtherAdvanceFragment::class.java, OtherAdvanceFragment::class.java, R.string.advance_other_tab_title, R.drawable.ic_advance_other)
        )
    )

    /** Builds one entry per page, each with an intent to the launcher activity for that page. */
    object TabStatesInitializer : () -> HashMap<NavigationPage, NavigationEntry> {
        /**
         * Reads ProductAppApplication.instance, a lateinit set in the Application's onCreate, so
         * calling this any earlier throws UninitializedPropertyAccessException.
         */
        override fun invoke(): HashMap<NavigationPage, NavigationEntry> = HashMap<NavigationPage, NavigationEntry>().apply {
            for (page in NavigationPage.values()) {
                // Only SAVE_DOCUMENT gets a system create-document intent for an openable file
                // instead of the launcher, so its intent carries no PAGE_KEY.
                val intent = if (page == NavigationPage.SAVE_DOCUMENT) Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                else Intent(ProductAppApplication.instance, MainActivity::class.java).putExtra(PAGE_KEY, page.name)
                // Each call builds a new map with new intents, so extras put on one map's intent
                // are not seen in the next.
                put(page, NavigationEntry(page, intent))
            }
        }
    }

    /** The fragment a page without tabs shows. */
    fun screenOf(page: NavigationPage): Class<out Fragment>? = when (page) {
        // ADVANCE, which createPageMap gives tabs, falls to null here, and so do DOCUMENTS and
        // SAVE_DOCUMENT.
        NavigationPage.CONTACTS -> ContactFragment::class.java
        NavigationPage.PRIVACY -> PrivacyFragment::class.java
        NavigationPage.BENEFICIARIES -> BeneficiariesFragment::class.java
        NavigationPage.CONTRIBUTION_CHART -> ContributionFragment::class.java
        NavigationPage.NOT_INVESTED_DETAIL -> NotInvestedDetailFragment::class.java
        NavigationPage.ADD_BONUS -> it.melvaro.product.contribution.bonus.AddProductivityBonusFragment::class.java
        NavigationPage.DOCUMENT_PREVIEW -> it.melvaro.product.features.pdf.PdfFragment::class.java
        // Editing and accepting a demand open the same enter-amount fragment.
        NavigationPage.ADVANCE_DEMAND_EDIT, NavigationPage.ADVANCE_DEMAND_ACCEPTANCE -> AdvanceDemandEnterAmountFragment::class.java
        NavigationPage.ADVANCE_MAX_ANTICIPATED -> AdvanceMaxAnticipatedFragment::class.java
        NavigationPage.UPLOAD_DOCUMENTS -> UploadDocumentsFragment::class.java
        NavigationPage.LINK_FISCA -> LinkFiscaFragment::class.java
        else -> null
    }

    /**
     * These are instance properties, so reading them needs an instance of a subclass.
     */
    val SAVE_DOCUMENT = NavigationPage.SAVE_DOCUMENT
    val addBonusRequestCode = NavigationPage.ADD_BONUS.requestCode
    val notInvestedItemKey = "notInvestedItem"
    val beneficiaryKey = "beneficiary"
    fun argsExtraKey() = "args"

    companion object {
        /**
         * The extra key for the page's name; MainActivity reads it to pick its page.
         */
        const val PAGE_KEY = "page"
        const val DEFAULT_SECTION = ""
    }
}
