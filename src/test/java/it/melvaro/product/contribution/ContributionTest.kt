/*
 * Robolectric tests of the contribution pages cover the bar chart card, the productivity bonus tab
 * and its add page, the tax saving pie, the not-deducted tab, and the bonus validators and
 * helpers. bonusTab() waits for the stored user, opens the page, moves the pager to index 2 and
 * waits until the bonus list has items. rows() binds every adapter position into a fresh holder,
 * so it reads all rows whether or not they are laid out. addPage() requests the bonus and waits
 * for the stored copy before opening the add page. Charts are drawn to an off-screen canvas and
 * read back through Robolectric's recorded text history under LEGACY graphics mode.
 */
package it.melvaro.product.contribution

import android.app.Activity
import android.graphics.*
import android.view.View
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import it.melvaro.product.*
import it.melvaro.product.analytics.NavigationPage
import it.melvaro.product.bean.DefaultBean
import it.melvaro.product.bean.application.*
import it.melvaro.product.contribution.bonus.AddProductivityBonusFragment
import it.melvaro.product.contribution.ui.ContributionFragment
import it.melvaro.product.contribution2.*
import it.melvaro.product.notdeducted.*
import it.melvaro.product.repositories.BaseRepository
import it.previnet.w_argon.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class ContributionTest {
    /**
     * Read through a getter each time, so tests see the application's current repository.
     */
    private val users get() = ProductAppApplication.instance.userRepository

    private fun bonusTab(): Pair<MainActivity, ProductivityBonusFragment> {
        waitFor { users.getMeFromDB() != null }
        val page = openPage(NavigationPage.CONTRIBUTION)
        // The pager jumps to index 2 without smooth scrolling. The tab fragment is then searched
        // among all fragments, because the pager creates it.
        page.findViewById<ViewPager>(R.id.view_pager).setCurrentItem(2, false)
        val tab = { page.supportFragmentManager.fragments.filterIsInstance<ProductivityBonusFragment>().firstOrNull() }
        // itemCount counts as 0 while the fragment, its view or the adapter is still null.
        waitFor { (tab()?.view?.findViewById<RecyclerView>(R.id.productivity_bonus_list)?.adapter?.itemCount ?: 0) > 0 }
        return page to tab()!!
    }

    private fun rows(list: RecyclerView) = (list.adapter as ProductivityBonusAdapter).let { a ->
        (0 until a.itemCount).map { i ->
            val row = a.onCreateViewHolder(list, 0).also { a.onBindViewHolder(it, i) }.itemView
            listOf(R.id.productivity_bonus_item_year, R.id.productivity_bonus_item_value, R.id.productivity_bonus_item_status)
                .joinToString("|") { row.findViewById<TextView>(it).text }
        }
    }

    private fun addPage(): AddProductivityBonusFragment {
        // The three callbacks do nothing, and the result is read back from the database.
        users.getBonus({}, {}, {})
        waitFor { users.getBonusFromDB() != null }
        return openPage(NavigationPage.ADD_BONUS).supportFragmentManager.findFragmentByTag("ADD_BONUS") as AddProductivityBonusFragment
    }

    private fun fill(page: Activity, year: String, value: String) {
        page.findViewById<EditText>(R.id.add_bonus_year).setText(year)
        page.findViewById<EditText>(R.id.add_bonus_value).setText(value)
        // The page button submits the form.
        page.findViewById<View>(R.id.page_button).performClick()
    }

    @Test
    fun chartDrawsYearsAndHidesWithoutDataOrPercentage() {
        val chart = openPage(NavigationPage.CONTRIBUTION_CHART).supportFragmentManager.findFragmentByTag("CONTRIBUTION_CHART") as ContributionFragment
        val card = chart.requireView().findViewById<View>(R.id.contributionBarChartCard)
        waitFor { card.visibility == View.VISIBLE }
        val canvas = Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888))
        chart.requireView().findViewById<View>(R.id.contributionBarChart).draw(canvas)
        val drawn = shadowOf(canvas).let { c -> (0 until c.textHistoryCount).map { c.getDrawnTextEvent(it).text } }
        // Drawn text alternates year and amount label, with comma decimals.
        assertEquals(listOf("2022", "4840,00", "2023", "7350,40", "2024", "6080,75"), drawn)
        val data = chart.viewModel.applicationData
        val bean = data.value
        // A single year with amount 1.0 hides the card. Restoring the original bean shows it
        // again, and NULL hides it.
        data.value = ContributionApplicationBean(null, listOf(ContributionYear(2024, 1.0)))
        assertEquals(View.GONE, card.visibility)
        data.value = bean
        assertEquals(View.VISIBLE, card.visibility)
        data.value = DefaultBean.NULL
        assertEquals(View.GONE, card.visibility)
    }

    @Test
    fun bonusTabListsAndFabAddsABonusReloadedFromTheLocalCopy() {
        val (page, tab) = bonusTab()
        val list = tab.requireView().findViewById<RecyclerView>(R.id.productivity_bonus_list)
        // Only one row, for 2023, with an empty status.
        assertEquals(listOf("2023|800,00 €|"), rows(list))
        page.findViewById<View>(R.id.page_button).performClick()
        // The add page is started for a result. Its intent is replayed in a new MainActivity to
        // fill the form there.
        val request = shadowOf(page).nextStartedActivityForResult
        val add = Robolectric.buildActivity(MainActivity::class.java, request.intent).setup().get()
        fill(add, "2024", "250,00")
        waitFor { add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // Returning RESULT_OK to the list page reloads it. The new 2024 row comes first, marked
        // "To confirm".
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertEquals(listOf("2024|250,00 €|To confirm", "2023|800,00 €|"), rows(list))
        // With the button shown, the list lies whole on the page (none of it under the button) and lays out every row.
        waitFor { list.childCount == 2 }
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.page_button).visibility)
        assertTrue(list.childCount == 2 && Rect().let { list.getGlobalVisibleRect(it) && it.height() == list.height })
    }

    @Test
    fun tabsTakeThePageKeepTheirDataAndShowOnlyTheirButton() {
        val (page, _) = bonusTab()
        val pager = page.findViewById<ViewPager>(R.id.view_pager)
        // While the tabs are shown, fragment_container takes no height.
        assertEquals(0, page.findViewById<View>(R.id.fragment_container).height)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.page_button).visibility)
        pager.setCurrentItem(0, false)
        assertEquals(View.GONE, page.findViewById<View>(R.id.page_button).visibility)
        // Visits tabs 3 and 2 and returns to 0. Both the chart card and the bonus list must still
        // report shown with a positive height.
        listOf(3, 2, 0).forEach { pager.setCurrentItem(it, false) }
        val shown = { id: Int -> page.findViewById<View>(id).let { it.isShown && it.height > 0 } }
        assertTrue(shown(R.id.contributionBarChartCard) && shown(R.id.productivity_bonus_list))
    }

    @Test
    fun taxSavingTabShowsTheDeductibleLimitUsed() {
        val page = openPage(NavigationPage.CONTRIBUTION)
        val pie = page.findViewById<View>(R.id.contributionPieChart)
        waitFor { pie.isShown }
        val canvas = Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888))
        pie.draw(canvas)
        // The two percentages use a dot and add up to 100 (73.97 + 26.03).
        assertEquals(listOf("73.97 % used", "26.03 % left"), shadowOf(canvas).let { c -> (0 until c.textHistoryCount).map { c.getDrawnTextEvent(it).text } })
    }

    @Test
    fun notDeductedTabListsEachYearNewestFirst() {
        // Tab 1 lists years newest first, with None where a year has no amount.
        assertEquals(listOf("2024 None", "2023 130,40 €", "2022 None"), tabRows(openPage(NavigationPage.CONTRIBUTION), 1).map { it.rowText() })
    }

    @Test
    fun addBonusChecksFieldsThenReportsARefusal() {
        val add = addPage()
        val page = add.requireActivity()
        // Year 2021 and value 0,99 are both rejected, and so is an empty value. With 1,00 the form
        // is sent.
        fill(page, "2021", "0,99")
        listOf(R.id.add_bonus_year, R.id.add_bonus_value).forEach { assertNotNull(page.findViewById<EditText>(it).error) }
        fill(page, "2023", "")
        assertNotNull(page.findViewById<EditText>(R.id.add_bonus_value).error)
        fill(page, "2023", "1,00")
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.page_progress).visibility)
        // The server refusal arrives as error code 409. The progress view then hides and the page
        // stays open.
        waitFor { add.viewModel.errorLiveData.value != null }
        assertEquals(409, add.viewModel.errorLiveData.value!!.errorCode)
        assertEquals(View.GONE, page.findViewById<View>(R.id.page_progress).visibility)
        assertFalse(page.isFinishing)
    }

    @Test
    fun fabShowsWhileAYearLacksABonusForAnEmployee() {
        val (page, tab) = bonusTab()
        val fab = { end: Int? ->
            tab.viewModel.applicationBean().value = ProductivityBonusApplicationBean(2023, end, mutableListOf(ProductivityBonusItem(2023, 5.0, "B")))
            page.findViewById<View>(R.id.page_button).visibility
        }
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), listOf(2023, null, 2024).map(fab))
        // Replacing the stored user with an empty JSON object hides the button even when 2024
        // lacks a bonus.
        users.preferences.edit().putString(BaseRepository.ME, "{}").commit()
        assertEquals(View.GONE, fab(2024))
    }

    @Test
    fun validatorsTakeRangeYearsAndAmountsFromOneEuro() {
        val check = addPage().viewModel.getErrorValidators()
        // 2022 and 2024 pass and 2025 fails. An amount with a dot and a euro sign is accepted.
        assertEquals(listOf(true, true, false), listOf("2022", "2024", "2025").map { check[R.id.add_bonus_year]!!.validate(it) })
        assertTrue(check[R.id.add_bonus_value]!!.validate("1.00 €"))
    }

    @Test
    fun notDeductedHelpersFindSortNewestFirstAndRangeWithBothBounds() {
        // Items for 2020, no year and 2021, in the range 2019 to 2021.
        val bean = NotDeductedApplicationBean(2019, 2021, mutableListOf(NotDeductedItem(2020, 1.0), NotDeductedItem(null, 2.0), NotDeductedItem(2021, 3.0)))
        assertTrue(bean.hasYearRange())
        assertFalse(NotDeductedApplicationBean(2019).hasYearRange())
        assertEquals(3.0, bean.findItemByYear(2021)!!.amount!!, 0.0)
        assertNull(bean.findItemByYear(2019))
        // Sorting puts newest first and the item without a year last.
        assertEquals(listOf(2021, 2020, null), bean.sortItemsByYear().list!!.map { it.year })
        val range = { start: Int?, end: Int? -> NotDeductedApplicationBean(start, end).yearRange() }
        // yearRange includes both ends. It is empty when start is after end or when either bound
        // is null.
        assertEquals(listOf(listOf(2019, 2020, 2021), listOf(2020), listOf(), listOf(), listOf()),
            listOf(bean.yearRange(), range(2020, 2020), range(2021, 2019), range(null, 2021), range(2019, null)))
    }
}
