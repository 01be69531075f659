/*
 * Walks from the contribution page's not-invested tab into one item's detail page, then checks the
 * header, operation type, row values, alternating backgrounds, which rows carry an info icon, and
 * the popup that icon opens.
 */
package it.melvaro.product.notinvested

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.melvaro.product.*
import it.melvaro.product.analytics.*
import it.melvaro.product.notinvested.detail.NotInvestedDetailAdapter
import it.previnet.w_argon.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class NotInvestedDetailTest {
    @Test
    fun tabListsItemsAndATapOpensTheDetailWithHeaderTypeAndRowsWithInfo() {
        val app = ProductAppApplication.instance
        // The tab is opened only once the configuration has been stored in the local database.
        waitFor { app.configurationRepository.getConfigurationFromDb() != null }
        val contribution = openPage(NavigationPage.CONTRIBUTION)
        val items = tabRows(contribution, 3)
        // Newest first; against StubServer the not-invested list is sorted by date_received,
        // descending.
        assertEquals(listOf("Employer of 31/01/2024 418,40 EUR", "Incoming of 31/10/2023 308,45 EUR"), items.map { it.rowText() })
        items[0].performClick()
        // The click only records the started Intent; building MainActivity from that Intent is
        // what shows the detail page.
        val page = Robolectric.buildActivity(MainActivity::class.java, shadowOf(contribution).nextStartedActivity).setup().get()
        assertEquals("Employer of 31/01/2024\n418,40 EUR", page.findViewById<TextView>(R.id.page_header).text.toString())
        val view = page.supportFragmentManager.findFragmentByTag("NOT_INVESTED_DETAIL")!!.requireView()
        assertEquals("Employer", view.findViewById<TextView>(R.id.not_invested_detail_operation_type).text.toString())
        val list = view.findViewById<RecyclerView>(R.id.not_invested_detail_list)
        val adapter = list.adapter as NotInvestedDetailAdapter
        // Each holder is created and bound by hand, which gives one item view per adapter
        // position.
        val rows = (0 until adapter.itemCount).map { i -> adapter.onCreateViewHolder(list, 0).also { adapter.onBindViewHolder(it, i) }.itemView }
        assertEquals(listOf("31/01/2024", "16/02/2024", "420,50 EUR", "418,40 EUR", "Missing payment list"),
            rows.map { it.findViewById<TextView>(R.id.operation_detail_item_value).text.toString() })
        val (odd, even) = R.drawable.position_item_odd_background to R.drawable.position_item_background
        // Backgrounds alternate from position 0, which gets the odd drawable.
        assertEquals(listOf(odd, even, odd, even, odd), rows.map { shadowOf(it.background).createdFromResId })
        val info = rows.map { it.findViewById<View>(R.id.operation_detail_item_info) }
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE), info.map { it.visibility })
        // Tapping the fourth row's info icon shows the net-amount info text in a popup window.
        info[3].performClick()
        val popup = shadowOf(app).latestPopupWindow.contentView as TextView
        assertEquals(app.getString(R.string.not_invested_detail_net_info), popup.text.toString())
    }
}
