/*
 * Robolectric tests of the beneficiaries page check its tabs, pie chart entries, navigation to
 * detail and edit, pager height, the snackbar for a pending change and the no-data state. Every
 * test enters through open(). It waits for a stored configuration, opens the page and then waits
 * for a given text. The tests then write the fragment's view model LiveData (applicationLiveData,
 * pageHeight) directly and read the views back, so each assertion relies on the fragment redrawing
 * before the next line runs. Two tests change the application singleton's repositories in place:
 * pendingChangeShowsTheSnackbar swaps the API service and groupingOnePageHeirAndNoData overwrites
 * the stored configuration.
 */
package it.melvaro.product.beneficiaries

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import io.reactivex.Single
import it.melvaro.product.*
import it.melvaro.product.analytics.NavigationPage
import it.melvaro.product.bean.DefaultBean
import it.melvaro.product.bean.application.*
import it.melvaro.product.bean.network.BeneficiariesNetworkBean
import it.melvaro.product.beneficiaries.ui.*
import it.melvaro.product.contact.*
import it.melvaro.product.repositories.BaseRepository
import it.melvaro.product.retrofit.ApiService
import it.melvaro.product.ui.basecomponent.CustomPieCharts
import it.previnet.w_argon.R
import java.lang.reflect.Proxy
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BeneficiariesTest {
    /**
     * A getter, so every use reads the current application instance instead of one captured when
     * the test object was built.
     */
    private val app get() = ProductAppApplication.instance

    /**
     * The default text is what the normal data set puts on screen. The snackbar test passes the
     * snackbar message instead, so open() returns only once that message is visible.
     */
    private fun open(shown: String = "Luca Rossi"): BeneficiariesFragment {
        waitFor { app.configurationRepository.getConfigurationFromDb() != null }
        val f = openPage(NavigationPage.BENEFICIARIES).supportFragmentManager.findFragmentByTag("BENEFICIARIES") as BeneficiariesFragment
        // has is a lambda, so each call searches the whole window again. assertTrue repeats the
        // check so the test fails here if the text never appeared.
        val has = { f.requireActivity().window.decorView.withText(shown) != null }
        waitFor(condition = has)
        assertTrue(has())
        return f
    }

    /**
     * Gives one list of label-to-value pairs per CustomPieCharts found in the view tree, in tree
     * order. An empty result means no chart is in the tree.
     */
    private fun BeneficiariesFragment.pies() = requireView().all().filterIsInstance<CustomPieCharts>().map { c -> c.entryList.map { it.label to it.value } }
    private fun BeneficiariesFragment.shown(id: Int) = requireView().findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Clicks the parent of the matching text view, which is its row, and returns the next started
     * activity's intent. The !! fails the test when no view carries the name.
     */
    private fun BeneficiariesFragment.tap(name: String) = requireActivity().tap(requireView().withText(name)!!.parent as View)

    @Test
    fun pagesChartDetailAndEdit() {
        val f = open()
        assertEquals(2, f.requireView().findViewById<TabLayout>(R.id.tabLayout).tabCount)
        // The two slices are 60 and 40, which add up to 100.
        assertTrue(f.shown(R.id.tabLayout) && f.pies().contains(listOf("Anna Rossi" to 60f, "Luca Rossi" to 40f)))
        val detail = f.tap("Anna Rossi")
        assertEquals("BENEFICIARIES_DETAIL_FIRST", detail.getStringExtra("page"))
        assertEquals("RSSNNA82B41H501X", detail.getParcelableExtra<NaturalPerson>("beneficiary")!!.fiscalCode)
        assertEquals("01234567890", f.tap("Onlus Aiuto").getParcelableExtra<LegalPerson>("beneficiary")!!.vatNumber)
        assertEquals("BENEFICIARIES_EDIT_LIST", f.requireActivity().run { tap(findViewById(R.id.page_button)) }.getStringExtra("page"))
        // The text's grandparent is the RecyclerView. Scrolling its outer container to the list's
        // bottom should leave the second row fully visible, so its visible rect height must equal
        // its full height.
        val list = f.requireView().withText("Anna Rossi")!!.parent.parent as RecyclerView
        (list.parent.parent as View).scrollTo(0, list.bottom)
        val seen = android.graphics.Rect().also { list.getChildAt(1).getGlobalVisibleRect(it) }
        assertEquals(list.getChildAt(1).height, seen.height())
        val pager = f.requireView().findViewById<ViewPager>(R.id.pager)
        // Adds the gap (list.top + 10 - pager.height) to pageHeight so the pager ends exactly 10
        // px below the list top. For example, with pageHeight 800, pager 800 and list.top 300, the
        // value becomes 310. The next lines check that the list still lays out both rows.
        f.viewModel.pageHeight.value = f.viewModel.pageHeight.value!! + list.top + 10 - pager.height // less room than the rows take
        waitFor { pager.height == list.top + 10 }
        assertEquals(2, list.childCount)
    }

    @Test
    fun pendingChangeShowsTheSnackbar() {
        // The view model is built only to reach its injected repository. Its apiService is swapped
        // before the page opens, so the page sees the proxy only if it uses this same repository
        // instance.
        val repo = BeneficiariesViewModel(app).apply { inject() }.beneficiariesRepository
        val real = repo.apiService
        // Dynamic proxy: getBeneficiaries returns a single bean built from "B-1", and every other
        // method goes to the real service. Java passes null args for methods without parameters,
        // hence orEmpty().
        repo.apiService = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ApiService::class.java)) { _, m, args ->
            if (m.name == "getBeneficiaries") Single.just(BeneficiariesNetworkBean("B-1")) else m.invoke(real, *args.orEmpty())
        } as ApiService
        val f = open(app.getString(R.string.beneficiary_snackbar_message))
        // While a change is pending the page button is hidden.
        assertEquals(View.GONE, f.requireActivity().findViewById<View>(R.id.page_button).visibility)
    }

    @Test
    fun groupingOnePageHeirAndNoData() {
        val f = open()
        fun show(vararg p: IBeneficiary) {
            // The bean has no first field and splits the varargs by type into legal and natural
            // persons.
            f.viewModel.applicationLiveData.value = BeneficiaryApplicationBean(null, p.filterIsInstance<LegalPerson>().toMutableList(), p.filterIsInstance<NaturalPerson>().toMutableList())
        }
        fun noData() = f.shown(R.id.nodata_container) && !f.shown(R.id.fragment_beneficiary_container)
        show(NaturalPerson("C", order = 3), LegalPerson("B", order = 2), NaturalPerson("A"))
        val pager = f.requireView().findViewById<ViewPager>(R.id.pager)
        // The groups were given with orders 3, 2 and one left unset. The adapter must return them
        // as 1, 2, 3.
        assertEquals(listOf(1, 2, 3), (0..2).map { (pager.adapter as BeneficiariesPagerAdapter).getGroupAt(it)!!.order })
        show(NaturalPerson("A"))
        // A single beneficiary gives one page and hides the tab layout.
        assertTrue(pager.adapter!!.count == 1 && !f.shown(R.id.tabLayout))
        show()
        waitFor { f.pies().isNotEmpty() }
        // An empty bean still draws one chart with a single "Legitimate heirs" slice at 100.
        assertEquals(listOf(listOf("Legitimate heirs" to 100f)), f.pies())
        f.viewModel.applicationLiveData.value = DefaultBean.NULL
        assertTrue(noData())
        show(NaturalPerson("A"))
        assertFalse(noData())
        // With the stored configuration replaced by an empty JSON object, the same empty bean that
        // drew the heirs chart above now shows the no-data view.
        app.configurationRepository.preferences.edit().putString(BaseRepository.CONFIGURATION, "{}").commit()
        show()
        assertTrue(noData())
    }
}
