package it.melvaro.product

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import it.melvaro.product.analytics.NavigationPage
import it.melvaro.product.analytics.TabRegistry
import it.melvaro.stubserver.StubServer
import it.previnet.w_argon.R
import org.junit.runner.Description
import org.junit.runner.notification.RunListener
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the server stand-in once for the whole run and points the app's client at it, unless product.api.url is set. */
class StubServerListener : RunListener() {
    override fun testRunStarted(description: Description?) {
        if (System.getProperty("product.api.url") == null) System.setProperty("product.api.url", StubServer().start(0))
    }
}

/** Runs the main looper until the condition holds (answers arrive from the network thread). */
fun waitFor(timeoutMs: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition() || System.currentTimeMillis() > end) return
        Thread.sleep(10)
    }
}

/** Opens a page the way the app does: the launcher activity started with the page's entry intent. */
fun openPage(page: NavigationPage): MainActivity =
    Robolectric.buildActivity(MainActivity::class.java, TabRegistry.getTabStates()[page]!!.intent()).setup().get()

/** Shows tab [tab] of a tab page and gives the rows it lists, once listed. */
fun tabRows(page: MainActivity, tab: Int): List<View> {
    page.findViewById<ViewPager>(R.id.view_pager).setCurrentItem(tab, false)
    val rows = page.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:$tab")!!.requireView().findViewById<ViewGroup>(R.id.contribution_rows)
    waitFor { rows.childCount > 0 }
    return (0 until rows.childCount).map { rows.getChildAt(it) }
}

/** A row's label and value. */
fun View.rowText() = listOf(R.id.operation_detail_item_label, R.id.operation_detail_item_value).joinToString(" ") { findViewById<TextView>(it).text }
