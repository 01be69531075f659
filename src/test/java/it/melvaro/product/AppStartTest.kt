/*
 * Starts the app from its launcher and checks the home list. The list must offer the main pages
 * and none of the pages reached only from inside another page. Clicking CONTACTS is expected to
 * start MainActivity again with the page's intent. The test builds that activity from the captured
 * intent and finds the contact fragment, tagged with the page name. It then waits until the office
 * list holds items from the server.
 */
package it.melvaro.product

import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import it.melvaro.product.contact.ContactFragment
import it.previnet.w_argon.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherListsPagesAndOpensOneWithItsInjectedViewModel() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = home.findViewById<LinearLayout>(R.id.home_list)
        val pages = (0 until list.childCount).map { list.getChildAt(it) as Button }
        val listed = pages.map { it.text.toString() }
        assertTrue(listed.containsAll(listOf("ADVANCE", "ADVANCE_MAX_ANTICIPATED", "CONTRIBUTION", "DOCUMENTS", "CONTACTS")))
        assertTrue(listed.none { it in listOf("ADD_BONUS", "NOT_INVESTED_DETAIL", "DOCUMENT_PREVIEW", "ADVANCE_DEMAND_ACCEPTANCE", "ADVANCE_DEMAND_EDIT") })
        pages.first { it.text == "CONTACTS" }.performClick()

        // Robolectric records the started intent instead of launching it, so the test builds the
        // page itself from that intent.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        val page = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val fragment = page.supportFragmentManager.findFragmentByTag("CONTACTS") as ContactFragment
        val office = fragment.requireView().findViewById<RecyclerView>(R.id.recycler1)
        // Answers arrive on the network thread, so the main looper runs until the adapter has
        // items or the wait times out. The assert below then tells which happened.
        waitFor { (office.adapter?.itemCount ?: 0) > 0 }
        assertTrue(office.adapter!!.itemCount > 0)
    }
}
