/*
 * Drives the privacy page through its contact text, both option lists, opening attachments,
 * saving, the binding after its view is recreated, validation errors and the no-data view.
 */
package it.melvaro.product.privacy

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import it.melvaro.product.*
import it.melvaro.product.analytics.NavigationPage
import it.melvaro.product.bean.DefaultBean
import it.melvaro.product.bean.application.*
import it.melvaro.product.bean.application.PrivacyApplicationBeanObservable.Companion.ValidationErrorEnum
import it.melvaro.product.base.BaseActivity
import it.melvaro.product.contact.*
import it.previnet.w_argon.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PrivacyTest {
    /**
     * Returns the fragment only after its view shows the notice and its binding data is set.
     */
    private fun open() = (openPage(NavigationPage.PRIVACY).supportFragmentManager.findFragmentByTag("PRIVACY") as PrivacyFragment).also { f ->
        waitFor { f.view!!.withText("Privacy notice") != null && f.viewModel.bindingData().get() != null }
    }

    /**
     * Taps the page button and confirms the alert dialog if one opened, then waits until the given
     * string is shown and returns that check.
     */
    private fun PrivacyFragment.save(result: Int) = requireActivity().run {
        findViewById<View>(R.id.page_button).performClick()
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)?.performClick()
        waitFor { shows(result) }
        shows(result)
    }

    @Test
    fun bindsListsOpensAttachmentSavesAndRebinds() {
        val f = open()
        val v = f.requireView()
        assertNotNull(v.withText("E-mail: mario.rossi@mail.test\nMobile phone: 3331234567"))
        assertEquals(listOf(2, 2), listOf(R.id.privacy_list, R.id.privacy_options_list).map { v.findViewById<RecyclerView>(it).adapter!!.itemCount })
        // Against StubServer, each attachment's url is the documents path plus its barcode, and
        // these intents must end with that.
        assertTrue(f.requireActivity().tap(v.withText("Privacy notice")).data.toString().endsWith("documents/PRV-0001"))
        assertTrue(f.requireActivity().tap(v.withText("Newsletter terms")).data.toString().endsWith("documents/PRV-0002"))
        assertTrue(f.requireActivity().findViewById<View>(R.id.page_button).isEnabled && f.save(R.string.communication_updated_ok))
        val old = f.binding
        // Detach and attach destroy and recreate the fragment's view but keep the fragment and its
        // view model, so a new binding must be made and bound again.
        f.parentFragmentManager.run { beginTransaction().detach(f).commitNow(); beginTransaction().attach(f).commitNow() }
        assertTrue(old !== f.binding && f.view === f.binding.root && f.binding.getVariable(9) === f.viewModel.bindingData())
    }

    @Test
    fun validationOutcomesFailedSaveAndNoData() {
        val f = open()
        fun choose(e: String?, p: String?, needs: ValidationErrorEnum) {
            // Sets the profile's email and phone, and a single checked communication that needs
            // the given contact data.
            f.viewModel.applicationLiveData.value = ProfileApplicationBean(email = e, phone = p)
            (f.viewModel.loadPrivacy(f.activity as BaseActivity<*>, {}, "") as MutableLiveData).value =
                PrivacyApplicationBeanObservable(communications = listOf(PrivacyOption("X", checked = true, requires = needs)))
        }
        choose(null, "1", ValidationErrorEnum.EMAIL)
        assertTrue(f.save(R.string.error_communication_email_missing))
        choose("e", null, ValidationErrorEnum.PHONE_EMAIL)
        assertTrue(f.save(R.string.error_communication_email_phone_missing))
        // With both values present, validation passes and the save reaches the server; StubServer
        // refuses an option code it does not hold with 422, so a generic error is expected.
        choose("e", "1", ValidationErrorEnum.PHONE_EMAIL)
        assertTrue(f.save(R.string.error_generic))
        f.viewModel.applicationLiveData.value = DefaultBean.NULL
        assertEquals(View.VISIBLE, f.requireView().findViewById<View>(R.id.nodata_container).visibility)
    }
}
