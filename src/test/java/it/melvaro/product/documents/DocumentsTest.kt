/*
 * Robolectric tests of the documents area cover year and type filtering, the picker dialogs, the
 * PDF preview's share, save and menu, analytics events, and the upload and link forms. section()
 * selects a pager tab, idles the main looper and waits until the resumed section's list has items.
 * picker() and pick() open a NumberPicker dialog and confirm a value. preview() opens the first
 * listed document in a new MainActivity and waits for its downloaded file. Tests share the lazily
 * built main activity and change shared preferences or FeatureFlags.current;
 * analyticsOffSendsNothing restores the flags in a finally block.
 */
package it.melvaro.product.documents

import android.app.*
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.firebase.analytics.FirebaseAnalytics
import it.melvaro.product.*
import it.melvaro.product.analytics.DocumentUploadHelper.NavigationPage.*
import it.melvaro.product.base.BaseViewModel2
import it.melvaro.product.bean.application.UploadDocumentFormApplicationBean
import it.melvaro.product.bean.application.request.*
import it.melvaro.product.config.FeatureFlags
import it.melvaro.product.contact.shows
import it.melvaro.product.contact.tap
import it.melvaro.product.contact.withText
import it.melvaro.product.document.DocumentTypes
import it.melvaro.product.repositories.BaseRepository
import it.melvaro.product.features.pdf.PdfFragment
import it.melvaro.product.ui.documents.DocumentSectionFragment
import it.melvaro.product.uploaddocuments.*
import it.previnet.w_argon.R
import it.previnet.w_argon.R.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowDialog.getLatestDialog

@RunWith(RobolectricTestRunner::class)
class DocumentsTest {
    /**
     * The upload helpers fill the form with this code, and the form tests submit it with the last
     * character dropped to get the invalid-code error.
     */
    private val cf = "RSSMRA80A01H501U"
    private val fa get() = FirebaseAnalytics.getInstance(ProductAppApplication.instance)

    private fun section(a: MainActivity, tab: Int = 0): DocumentSectionFragment {
        a.findViewById<ViewPager>(id.view_pager).currentItem = tab
        shadowOf(a.mainLooper).idle()
        // The first resumed section is taken, because the pager also keeps neighbouring sections.
        return a.supportFragmentManager.fragments.filterIsInstance<DocumentSectionFragment>().first { it.isResumed }.also { f -> waitFor { f.count() > 0 } }
    }

    private fun DocumentSectionFragment.list() = requireView().findViewById<RecyclerView>(R.id.recyclerView)
    private fun DocumentSectionFragment.count() = list().adapter?.itemCount ?: 0

    private fun picker(a: Activity, button: Int): NumberPicker {
        a.findViewById<View>(button).performClick()
        // The picker belongs to the dialog opened last.
        return getLatestDialog().findViewById(id.number_picker)
    }

    private fun pick(a: Activity, button: Int, value: Int) {
        picker(a, button).value = value
        getLatestDialog().findViewById<View>(id.number_picker_confirm).performClick()
    }

    private fun text(a: Activity, id: Int) = "${a.findViewById<TextView>(id).text}"

    private fun preview(): Pair<org.robolectric.android.controller.ActivityController<MainActivity>, PdfFragment> {
        val docs = openPage(DOCUMENTS)
        // The list is measured and laid out by hand at 500 by 500 so that child 0 exists to be
        // clicked.
        section(docs).list().run { measure(0, 0); layout(0, 0, 500, 500); getChildAt(0).performClick() }
        val c = Robolectric.buildActivity(MainActivity::class.java, shadowOf(docs).nextStartedActivity).setup()
        val f = c.get().supportFragmentManager.findFragmentByTag("DOCUMENT_PREVIEW") as PdfFragment
        waitFor { f.viewModel.downloadedFileLiveData.value != null }
        return c to f
    }

    /**
     * A throwaway PopupMenu supplies an empty Menu for onCreateOptionsMenu. Each call builds a
     * fresh menu that reflects the fragment's current state.
     */
    private fun menu(f: PdfFragment): Menu = PopupMenu(f.context, f.view).menu.also { f.onCreateOptionsMenu(it, f.requireActivity().menuInflater) }

    @Test
    fun filterByPickedYearAndType() {
        val a = openPage(DOCUMENTS)
        val f = section(a)
        // The count is read after each pick: year 2024 gives 1, type 2 gives 0, and year 2022
        // gives 1.
        val counts = listOf(id.yearButton to 2024, id.typeButton to 2, id.yearButton to 2022).map { pick(a, it.first, it.second); f.count() }
        assertEquals(listOf(1, 0, 1), counts)
        assertEquals("All years CU", text(a, id.yearButton) + " " + text(a, id.typeButton))
        // Refreshing with null shows the empty container.
        f.refreshDocumentList(f.requireView(), null)
        assertEquals(View.VISIBLE, f.requireView().findViewById<View>(id.emptyContainer).visibility)
    }

    @Test
    fun pickerRangesAndWildcard() {
        val a = openPage(DOCUMENTS_GUEST)
        section(a, 1)
        // On the guest page's tab 1, the year picker spans 2023 to 2024 with the wildcard label
        // first. The type picker spans 0 to 1 and starts on the wildcard.
        picker(a, id.yearButton).run { assertEquals("2023 2024 [All years, 2024]", "$minValue $maxValue ${displayedValues.toList()}") }
        picker(a, id.typeButton).run { assertEquals("0 1 0 [All types, NI]", "$minValue $maxValue $value ${displayedValues.toList()}") }
    }

    @Test
    fun previewSharesAndSavesACopy() {
        val (c, f) = preview()
        val a = c.get()
        val file = f.viewModel.downloadedFileLiveData.value!!
        // Share starts a chooser, and download starts a create-document request for a result.
        f.onOptionsItemSelected(menu(f).findItem(id.pdf_activity_menu_share))
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).nextStartedActivity.action)
        f.onOptionsItemSelected(menu(f).findItem(id.pdf_activity_menu_download))
        val save = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.action)
        val uri = Uri.parse("content://saved/1")
        val out = java.io.ByteArrayOutputStream()
        // The resolver shadow records writes to the chosen URI. Its cursor answers "copy.pdf" for
        // any column, so the saved name can be read back.
        shadowOf(a.contentResolver).run {
            registerOutputStream(uri, out)
            setCursor(uri, object : BaseCursor() {
                override fun getColumnIndex(name: String) = 0
                override fun moveToFirst() = true
                override fun getString(i: Int) = "copy.pdf"
                override fun close() {}
            })
        }
        // After the result, the file's bytes must all reach the stream and a notification must
        // name the copy.
        shadowOf(a).receiveResult(save, Activity.RESULT_OK, Intent().setData(uri))
        val notes = shadowOf(a.getSystemService(NotificationManager::class.java))
        waitFor { notes.allNotifications.isNotEmpty() }
        assertEquals(file.length().toInt(), out.size())
        assertEquals("copy.pdf", shadowOf(notes.allNotifications[0]).contentText)
        file.delete()
        // Once the downloaded file is deleted, sharing sets the generic server error.
        f.onOptionsItemSelected(menu(f).findItem(id.pdf_activity_menu_share))
        assertEquals(string.error_default_GENERIC_SERVER_ERROR, f.viewModel.errorLiveData.value!!.errorMessageRes)
        // The description survives recreating the activity.
        c.recreate()
        assertEquals("Annual statement 2023", text(c.get(), id.document_description))
    }

    @Test
    fun menuVisibility() {
        val f = preview().second
        // Reads the visibility of the first two menu items.
        val shown = { menu(f).run { (0..1).map { getItem(it).isVisible } } }
        assertEquals(listOf(true, true), shown())
        val description = f.requireView().findViewById<View>(id.documentDescriptionLayout)
        description.visibility = View.VISIBLE
        assertEquals(listOf(false, false), shown())
        description.visibility = View.GONE
        assertEquals(listOf(true, true), shown())
        // An item of the upload kind hides both menu items.
        f.viewModel.itemLiveData.value = DocumentItemPageToUploadAB(f.viewModel.downloadedFileLiveData.value!!)
        assertEquals(listOf(false, false), shown())
    }

    @Test
    fun analyticsRecordsPageAndDocument() {
        val before = fa.events.size
        preview()
        // Each event reads as its name plus the first present of title, className and mimeType.
        val sent = fa.events.drop(before).map { it.first + " " + it.second.run { getString("title") ?: getString("className") ?: getString("mimeType") } }
        assertEquals("MainActivity", fa.currentScreen)
        assertTrue(sent.containsAll(listOf("app_view DocumentMeFragment", "app_view Document", "app_open_document application/pdf")))
    }

    @Test
    fun analyticsOffSendsNothing() {
        FeatureFlags.current = FeatureFlags.Flags(analytics = false)
        val before = fa.events.size
        try {
            preview()
            ProductAppApplication.instance.analyticsTracker.trackEmailFlagUpdate("true")
        } finally {
            // Restoring default flags keeps analytics on for later tests even if the preview
            // throws.
            FeatureFlags.current = FeatureFlags.Flags()
        }
        assertEquals(before, fa.events.size)
    }

    /**
     * Built on first use. JUnit makes a new test object per test, so each test gets its own
     * activity.
     */
    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    /**
     * Waits for the stored configuration, then fills name, surname and fiscal code on the form
     * bean.
     */
    private fun upload() = BaseViewModel2.create(main, UploadDocumentsViewModel::class.java).also {
        waitFor { it.configRepository.getConfigurationFromDb() != null }
        (it.getBean() as UploadDocumentFormApplicationBean).apply { name = "Mario"; surname = "Rossi"; fiscalcode = cf }
    }



    @Test
    fun composerAbsentWhenAPartIsMissing() {
        val vm = upload()
        assertNotNull(vm.documentToUpload.emailComposer)
        val prefs = main.getSharedPreferences("it.previnet.w_argon", Context.MODE_PRIVATE)
        // Renaming the "subject" key in the stored configuration makes the mail composer null.
        prefs.edit().putString(BaseRepository.CONFIGURATION, prefs.getString(BaseRepository.CONFIGURATION, "")!!.replace("\"subject\"", "\"x\"")).commit()
        assertNull(vm.documentToUpload.emailComposer)
    }


    /**
     * Taps the home list entry with the given text and launches the started intent in a new
     * MainActivity.
     */
    private fun fromHome(page: String) = Robolectric.buildActivity(MainActivity::class.java, main.tap(main.findViewById<View>(id.home_list).withText(page))).setup().get()

    /**
     * Types each text, presses the page button and returns each field's error, or null, in the
     * order given.
     */
    private fun confirm(a: Activity, vararg fields: Pair<Int, String>): List<String?> {
        fields.forEach { (field, text) -> a.findViewById<EditText>(field).setText(text) }
        a.findViewById<View>(id.page_button).performClick()
        return fields.map { a.findViewById<EditText>(it.first).error?.toString() }
    }

    @Test
    fun uploadPageChecksTheFieldsThenComposesTheMail() {
        waitFor { main.getSharedPreferences("it.previnet.w_argon", Context.MODE_PRIVATE).contains(BaseRepository.CONFIGURATION) }
        val a = fromHome("UPLOAD_DOCUMENTS")
        val types = a.findViewById<RadioGroup>(id.upload_document_types)
        assertEquals(DocumentTypes.Type.values().size, types.childCount)
        assertEquals("Identity document", (types.getChildAt(0) as RadioButton).text)
        val (name, surname, code) = listOf(id.upload_document_name_text, id.upload_document_surname_text, id.upload_document_fiscalcode_text)
        // A blank name and a short fiscal code are flagged, and no mail starts.
        assertEquals(listOf("Enter your name", null, "Enter a valid fiscal code"), confirm(a, name to "", surname to "Rossi", code to cf.dropLast(1)))
        assertNull(shadowOf(a).nextStartedActivity)
        // The surname keeps its text from the call above.
        assertEquals(listOf(null, null), confirm(a, name to "Mario", code to cf))
        val mail = shadowOf(a).nextStartedActivity
        // The mail intent carries a mailto address, a subject and a body built from the form.
        assertEquals("mailto:documents@fund.test|Documents of Mario Rossi|Documents of Mario Rossi, fiscal code $cf.",
            listOf(mail.data, mail.getStringExtra(Intent.EXTRA_SUBJECT), mail.getStringExtra(Intent.EXTRA_TEXT)).joinToString("|"))
    }

    @Test
    fun linkPageChecksTheFieldsThenLinks() {
        val a = fromHome("LINK_FISCA")
        val (user, password, code) = listOf(id.link_fisca_username, id.link_fisca_password, id.link_fisca_fiscal_code)
        // An empty password and a short code are flagged, and no progress is shown.
        assertEquals(listOf(null, "Enter your password", "Enter a valid fiscal code"), confirm(a, user to "mrossi", password to "", code to "RSSMRA80A01H501"))
        assertEquals(View.GONE, a.findViewById<View>(id.page_progress).visibility)
        // A wrong password passes the field checks, so the refusal message comes back from the
        // link request.
        assertEquals(listOf(null, null), confirm(a, password to "wrong", code to cf))
        val refused = { a.window.decorView.withText("Wrong username or password") != null }
        waitFor(condition = refused)
        assertTrue(refused() && !a.isFinishing)
        // Username and code keep their earlier text. Only the right password finishes the page
        // with RESULT_OK.
        confirm(a, password to "Argon-2024")
        waitFor { a.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
    }
}
