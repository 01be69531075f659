/*
 * Holds view helpers shared with tests in other packages, plus Robolectric tests of the contacts
 * page. all() flattens the view tree depth first, with each view before its children. withText
 * returns the first TextView whose text matches exactly. tap() clicks and returns the activity
 * intent Robolectric recorded next. The tests check the intent each contact row starts and which
 * sections a null bean hides.
 */
package it.melvaro.product.contact

import android.app.Activity
import android.view.*
import android.widget.TextView
import it.melvaro.product.*
import it.melvaro.product.analytics.NavigationPage
import it.melvaro.product.bean.DefaultBean
import it.previnet.w_argon.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A view that is not a ViewGroup yields just itself.
 */
internal fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
internal fun View.withText(t: String) = all().firstOrNull { (it as? TextView)?.text?.toString() == t }
internal fun Activity.shows(res: Int) = window.decorView.withText(getString(res)) != null
/**
 * v!! fails the test when the lookup found nothing. The result is null if the click started no
 * activity.
 */
internal fun Activity.tap(v: View?) = v!!.performClick().let { shadowOf(this).nextStartedActivity }

@RunWith(RobolectricTestRunner::class)
class ContactTest {
    /**
     * The page counts as loaded once the "E-mail" label is in the fragment's view.
     */
    private fun open() = (openPage(NavigationPage.CONTACTS).supportFragmentManager.findFragmentByTag("CONTACTS") as ContactFragment).also { f ->
        waitFor { f.view!!.withText("E-mail") != null }
    }

    @Test
    fun sectionsOpenTheirIntentsAndTheThirdIsHidden() {
        val v = open().requireView()
        fun tap(row: View) = (v.context as Activity).tap(row).data.toString()
        // Each row is the grandparent of its label. The expected intents follow the label order,
        // and the address text appears URL-encoded in a geo URI.
        assertEquals(listOf("geo:0,0?q=Via%20Roma%201%2C%2020121%20Milano%20(MI)", "https://fund.test", "tel:800123456", "https://fund.test/write-to-us"),
            listOf("Via Roma 1, 20121 Milano (MI)", "Website", "Phone", "E-mail").map { tap(v.withText(it)!!.parent.parent as View) })
        // The social link is the third child of the third child of the "Social" label's parent.
        assertEquals("https://youtube.test/fund", tap(((v.withText("Social")!!.parent as ViewGroup).getChildAt(2) as ViewGroup).getChildAt(2)))
        assertEquals(View.GONE, v.findViewById<View>(R.id.recycler3_container).visibility)
    }

    @Test
    fun noDataHidesTheSections() {
        val f = open()
        // A null bean shows the no-data container and hides the first two sections.
        f.viewModel.applicationData.value = DefaultBean.NULL
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE),
            listOf(R.id.nodata_container, R.id.recycler1, R.id.recycler2_container).map { f.requireView().findViewById<View>(it).visibility })
    }
}
