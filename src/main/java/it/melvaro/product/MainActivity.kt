/*
 * Routes the launcher's intent. With no page extra, it fills a list with a button for each page
 * that has tabs or a screen. With a page, it either builds a tabbed ViewPager from that page's tab
 * list or puts the page's screen fragment in a container, and tabs win when a page has both. Each
 * fragment it creates gets the intent's extras as its arguments, so the page key and anything the
 * opening page added reach it.
 */
package it.melvaro.product

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import it.melvaro.product.analytics.DocumentUploadHelper
import it.melvaro.product.analytics.NavigationPage
import it.melvaro.product.analytics.TabRegistry
import it.melvaro.product.base.BaseActivity
import it.melvaro.product.base.BaseViewModel2
import it.melvaro.product.ui.activities.main.MainActivityViewModel
import it.previnet.w_argon.R

/**
 * The launcher: without a page it lists the pages a member opens first; with one (TabRegistry's entry intent) it
 * shows that page's tabs or its screen fragment.
 */
class MainActivity : BaseActivity<MainActivityViewModel>() {

    override fun createViewModel() = BaseViewModel2.create(this, MainActivityViewModel::class.java)

    /**
     * Read again on each access. A missing extra gives null, while a string that names no
     * NavigationPage constant makes valueOf throw IllegalArgumentException.
     */
    val page: NavigationPage? get() = intent.getStringExtra(DocumentUploadHelper.PAGE_KEY)?.let { NavigationPage.valueOf(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Local copy so that the null check smart-casts; the property getter could return a
        // different value on each call.
        val page = page
        if (page == null) {
            showHome()
            return
        }
        title = page.name
        val tabs = TabRegistry.getTabsByGroup()[page]
        if (tabs != null) {
            showTabs(tabs)
        } else if (savedInstanceState == null) {
            TabRegistry.screenOf(page)?.let { screen ->
                val fragment = screen.newInstance().apply { arguments = intent.extras }
                supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment, page.name).commitNow()
            }
        }
    }

    private fun showHome() {
        val list = findViewById<LinearLayout>(R.id.home_list)
        for (page in NavigationPage.values()) {
            // Reads as (no tabs and no screen) or a handed page, because && binds tighter than ||.
            if (TabRegistry.getTabsByGroup()[page] == null && TabRegistry.screenOf(page) == null || page in HANDED_PAGES) continue
            list.addView(Button(this).apply {
                text = page.name
                setOnClickListener { viewModel.openPage(this@MainActivity, page) }
            })
        }
    }

    private fun showTabs(tabs: List<DocumentUploadHelper.TabItem>) {
        findViewById<View>(R.id.filterBar).visibility = if (tabs.any { it.section.isNotEmpty() }) View.VISIBLE else View.GONE
        findViewById<View>(R.id.fragment_container).visibility = View.GONE
        val pager = findViewById<ViewPager>(R.id.view_pager)
        pager.visibility = View.VISIBLE
        // Every tab keeps its view: its fragment observes its data once, in onCreate.
        pager.offscreenPageLimit = tabs.size
        // With this behaviour only the shown tab reaches RESUMED; the others kept alive by the
        // limit above stop at STARTED.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = tabs.size
            override fun getItem(position: Int): Fragment = tabs[position].fragment.newInstance().apply {
                // Each tab gets the intent's extras plus its own section under SECTION_KEY.
                arguments = Bundle(intent.extras).apply { putString(SECTION_KEY, tabs[position].section) }
            }
            override fun getPageTitle(position: Int): CharSequence = getString(tabs[position].titleRes)
        }
        findViewById<TabLayout>(R.id.tab_layout).apply {
            visibility = View.VISIBLE
            setupWithViewPager(pager)
        }
    }

    companion object {
        const val SECTION_KEY = "section"

        /** Pages that show what the page opening them hands them: not on the home list. */
        val HANDED_PAGES = setOf(NavigationPage.ADD_BONUS, NavigationPage.NOT_INVESTED_DETAIL, NavigationPage.DOCUMENT_PREVIEW,
            NavigationPage.ADVANCE_DEMAND_ACCEPTANCE, NavigationPage.ADVANCE_DEMAND_EDIT)
    }
}
