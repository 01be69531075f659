/*
 * Drives the advance pages against the server answers. It covers the medical prospectus tab, the
 * enter-amount and maximum demand pages, their behaviour over restarts, and the information
 * dialog. Pages are opened through their registry intents, and fragments are found by page name or
 * by type. Every step that depends on the network waits through waitFor, which runs the main
 * looper. Started activities are read back from the shadow activity instead of launched, except
 * the upload page, which the test builds from the captured intent. Bank names, barcodes and
 * amounts are the values the server returns for the inputs used.
 */
package it.melvaro.product.advance

import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import it.melvaro.product.MainActivity
import it.melvaro.product.advance.demand.edit.*
import it.melvaro.product.analytics.DocumentUploadHelper.Companion.PAGE_KEY
import it.melvaro.product.analytics.NavigationPage
import it.melvaro.product.analytics.TabRegistry
import it.melvaro.product.base.DemandActions.Companion.DOCUMENT_KEY
import it.melvaro.product.bean.DefaultBean
import it.melvaro.product.bean.application.DocumentItemApplicationBean
import it.melvaro.product.bean.application.advance.claim.edit.AdvanceClaimEditApplicationBean
import it.melvaro.product.bean.application.advance.claim.edit.AdvanceDemandEditToSummaryArgsBean
import it.melvaro.product.bean.application.advance.prospectuses.AdvanceApplicationBean
import it.melvaro.product.bean.application.advance.prospectuses.AdvanceProspectusToDemandArgsBean
import it.melvaro.product.bean.application.basebean.InformationMessage
import it.melvaro.product.extensions.formatAmount
import it.melvaro.product.openPage
import it.melvaro.product.ui.advance.prospectuses.medical.MedicalAdvanceFragment
import it.melvaro.product.utils.DialogUtils
import it.melvaro.product.waitFor
import it.previnet.w_argon.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdvanceTest {
    private fun <T : View> Fragment.v(id: Int): T = requireView().findViewById(id)
    private fun Fragment.shown(id: Int) = v<View>(id).visibility == View.VISIBLE
    /**
     * A list without an adapter counts as 0, so waits on it keep looping instead of failing.
     */
    private fun rows(f: Fragment, id: Int) = f.v<RecyclerView>(id).adapter?.itemCount ?: 0
    private fun str(id: Int) = RuntimeEnvironment.getApplication().getString(id)
    /**
     * Runs main-thread work that a click or a LiveData change leaves pending, such as fragment
     * transactions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The fragment may not exist on the first passes, so the lambda keeps looking it up. The wait
     * ends once the fragment has a view and a filled advance list.
     */
    private fun medicalTab(): Pair<MainActivity, MedicalAdvanceFragment> {
        val a = openPage(NavigationPage.ADVANCE)
        var f: MedicalAdvanceFragment? = null
        waitFor { f = a.supportFragmentManager.fragments.filterIsInstance<MedicalAdvanceFragment>().firstOrNull(); f?.view != null && rows(f!!, R.id.advanceList) > 0 }
        return a to f!!
    }

    /**
     * Demand pages add their fragment with the page name as tag; the reified cast picks the
     * expected subclass.
     */
    private inline fun <reified F : AbstractAdvanceDemandEditFragment> demandPage(page: NavigationPage): Pair<MainActivity, F> {
        val a = openPage(page)
        return a to a.supportFragmentManager.findFragmentByTag(page.name) as F
    }

    /**
     * The rows of the amount section. Index 0 holds the minimum label on the enter page, and index
     * 3 holds the net amount read below.
     */
    private fun amounts(f: AbstractAdvanceDemandEditFragment) = f.viewModel.advanceDemandEditBean.advanceDemandAmountAdapter.items

    /**
     * The summary is looked up in the child fragment manager under ARGS_KEY. It is null until
     * shown.
     */
    private fun summary(f: Fragment) = f.childFragmentManager.findFragmentByTag(AdvanceDemandSummaryDialogFragment.ARGS_KEY) as DialogFragment?

    @Test
    fun prospectusTabListsTheAdvanceAndItsPendingBarcodeOpensTheDocument() {
        val (a, f) = medicalTab()
        // Three advances, four motivations and a pending demand card are what the server returns
        // for this tab.
        assertEquals(3, rows(f, R.id.advanceList))
        assertEquals(4, rows(f, R.id.motivationList))
        assertTrue(f.shown(R.id.pendingDemandCard))
        // The tap is expected to open DOCUMENT_PREVIEW with the pending demand's document. The
        // start can come only after more main-looper work, hence the wait.
        f.v<View>(R.id.pendingDemandBarcode).performClick()
        var i: android.content.Intent? = null
        waitFor { i = shadowOf(a).nextStartedActivity; i != null }
        assertEquals("DOCUMENT_PREVIEW", i!!.getStringExtra(PAGE_KEY))
        assertEquals("ADV-2025-003", i!!.getParcelableExtra<DocumentItemApplicationBean>(DOCUMENT_KEY)!!.barcode)
    }

    @Test
    fun prospectusPendingBlocksTheDemandNotPendingSendsItsArgsAndEmptyShowsNoData() {
        val (a, f) = medicalTab()
        val vm = f.viewModel
        // While a demand is pending, medical anticipation is off and the demand button is hidden.
        assertFalse(vm.isMedicalAnticipateEnabled() || f.shown(R.id.advance_demand_button))
        val b = vm.applicationLiveData.value as AdvanceApplicationBean
        // The bean is rebuilt from the loaded one with a concluded exit request as its pending
        // state. The loaded values can then be compared with the args sent below.
        vm.applicationLiveData.value = AdvanceApplicationBean(b.positionAmount, b.firstSubscriptionDate, b.lastUpdate, 0,
            AdvanceApplicationBean.AdvancePending("RICHIESTA_USCITA_CONCLUSA"), b.medicalMotivation, otherMotivation = b.otherMotivation)
        assertTrue(f.shown(R.id.advance_demand_button))
        f.v<View>(R.id.advance_demand_button).performClick()
        val i = shadowOf(a).nextStartedActivity
        assertEquals("ADVANCE_DEMAND_ACCEPTANCE", i.getStringExtra(PAGE_KEY))
        // The acceptance page receives its args as a serializable extra under "args". The
        // motivation sent is the bean's other motivation.
        val args = i.getSerializableExtra("args") as AdvanceProspectusToDemandArgsBean
        assertEquals(b.positionAmount!!, args.positionAmount, 0.0)
        assertEquals(b.otherMotivation!!.description, args.motivation!!.description)
        // DefaultBean.NULL shows the empty container and hides the advance content.
        vm.applicationLiveData.value = DefaultBean.NULL
        assertTrue(f.shown(R.id.emptyContainer) && !f.shown(R.id.advanceContainer))
    }

    @Test
    fun enterAmountShowsBankNetSummaryTooltipAndGoesToUpload() {
        val (a, f) = demandPage<AdvanceDemandEnterAmountFragment>(NavigationPage.ADVANCE_DEMAND_EDIT)
        // The bank card shows once the bank of the prefilled IBAN has been found.
        waitFor { f.shown(R.id.bankAccountInfoLayout) }
        assertEquals("Banca Esempio", f.v<TextView>(R.id.bankNameValue).text.toString())
        assertEquals(str(R.string.advanceDemandEditImportoLordoAnticipabileMin), amounts(f)[0].label)
        // From a gross amount of 1000, the net request fills row 3 with 770 formatted as an
        // amount, the value the server computes.
        f.v<TextView>(R.id.advance_claim_enter_amount_value).text = "1000"
        f.v<View>(R.id.advance_demand_netto_button).performClick()
        waitFor { amounts(f)[3].value.isNotEmpty() }
        assertEquals(770.0.formatAmount(), amounts(f)[3].value)
        // Continue opens the summary. Its positive button asks for the upload, which starts the
        // upload page for a result.
        f.v<View>(R.id.advance_demand_continue_button).performClick()
        waitFor { summary(f)?.dialog != null }
        (summary(f)!!.dialog as AlertDialog).getButton(BUTTON_POSITIVE).performClick()
        idle()
        val i = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals("UPLOAD_DOCUMENTS", i.getStringExtra(PAGE_KEY))
        // The documents the demand needs travel under DOCUMENTS_KEY, and the upload page ends its
        // text with them.
        assertEquals(listOf("Identity document"), i.getStringArrayListExtra(AdvanceDemandEditViewModel.DOCUMENTS_KEY))
        val upload = Robolectric.buildActivity(MainActivity::class.java, i).setup().get()
        assertTrue(upload.findViewById<TextView>(R.id.upload_document_text).text.endsWith(a.getString(R.string.doc_upload_requested, "Identity document")))
        // A touch release at a large x on the section caption is expected to open the info popup,
        // read back as the latest popup window.
        f.v<View>(R.id.lblAdvanceDemandAnticipatedDataSectionCaption).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1e5f, 1f, 0))
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.isShowing)
    }

    @Test
    fun enterAmountIbanLengthRuleAndWrongAmountStaysWithErrors() {
        val (_, f) = demandPage<AdvanceDemandEnterAmountFragment>(NavigationPage.ADVANCE_DEMAND_EDIT)
        waitFor { f.shown(R.id.bankAccountInfoLayout) }
        val iban = f.v<TextView>(R.id.enter_code_iban_value)
        // One character short of the 27-character IBAN used below, so the bank card hides.
        iban.text = "IT45X020080160000000012345"
        waitFor { !f.shown(R.id.bankAccountInfoLayout) }
        assertFalse(f.shown(R.id.bankAccountInfoLayout))
        // For 99999 no net amount can be computed, and a dialog shows the not-computable message.
        f.v<TextView>(R.id.advance_claim_enter_amount_value).text = "99999"
        f.v<View>(R.id.advance_demand_netto_button).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(str(R.string.advanceDemandEditImportoNettoNonCalcolabile), ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        // With both fields wrong, continue sets an error on each and opens no summary.
        f.v<View>(R.id.advance_demand_continue_button).performClick()
        assertEquals(str(R.string.advanceDemandEditAmountError), f.v<TextView>(R.id.advance_claim_enter_amount_value).error.toString())
        assertEquals(str(R.string.advanceDemandEditIbanError), iban.error.toString())
        assertNull(summary(f))
        // A 27-character IBAN brings the bank card back with the bank the server gives for it.
        iban.text = "IT45X0200801600000000123456"
        waitFor { f.shown(R.id.bankAccountInfoLayout) }
        assertEquals("Credito Prova", f.v<TextView>(R.id.bankNameValue).text.toString())
    }

    @Test
    fun enterAmountRefusedIbanShowsTheReasonHidesTheBankAndStaysWithTheIbanError() {
        val (a, f) = demandPage<AdvanceDemandEnterAmountFragment>(NavigationPage.ADVANCE_DEMAND_EDIT)
        waitFor { f.shown(R.id.bankAccountInfoLayout) }
        val iban = f.v<TextView>(R.id.enter_code_iban_value)
        // The server refuses this IBAN. Its reason shows in a snackbar with no action, and the
        // bank card stays hidden.
        iban.text = "IT22X0306909606000000123456"
        waitFor { a.findViewById<View>(R.id.snackbar_text) != null }
        assertEquals("Invalid IBAN IT22X0306909606000000123456", a.findViewById<TextView>(R.id.snackbar_text).text.toString())
        assertFalse(a.findViewById<View>(R.id.snackbar_action).isShown || f.shown(R.id.bankAccountInfoLayout))
        // A valid amount is not enough: the IBAN error still blocks the summary.
        f.v<TextView>(R.id.advance_claim_enter_amount_value).text = "1000"
        f.v<View>(R.id.advance_demand_continue_button).performClick()
        assertEquals(str(R.string.advanceDemandEditIbanError), iban.error.toString())
        assertNull(summary(f))
    }

    @Test
    fun maximumLoadsTheMaxGoesToSummaryAndWithCessioneShowsTheInformation() {
        val (_, f) = demandPage<AdvanceMaxAnticipatedFragment>(NavigationPage.ADVANCE_MAX_ANTICIPATED)
        val amount = f.v<TextView>(R.id.advance_claim_enter_amount_value)
        waitFor { amount.text.isNotEmpty() }
        // The field holds the maximum the server returns, written with two decimals.
        assertEquals("14475.00", amount.text.toString())
        waitFor { f.shown(R.id.bankAccountInfoLayout) }
        // With this IBAN the summary opens, and none of its rows is a payment bank line.
        f.v<TextView>(R.id.enter_code_iban_value).text = "IT21X030690960600000012345"
        f.v<View>(R.id.advance_demand_continue_button).performClick()
        waitFor { summary(f)?.dialog != null }
        val args = summary(f)!!.requireArguments().getSerializable(AdvanceDemandSummaryDialogFragment.ARGS_KEY) as AdvanceDemandEditToSummaryArgsBean
        // The first summary row is the maximum label, a colon and the formatted amount.
        assertEquals(str(R.string.advanceDemandEditImportoLordoAnticipabileMax) + ": " + 14475.0.formatAmount(), args.rows[0])
        assertFalse(args.rows.any { it.startsWith(str(R.string.advanceDemandSummaryPaymentBankLabel)) })
        // A bean with cessioneAttiva set makes the net button show the information dialog with the
        // cessione message.
        f.viewModel.applicationLiveData.value = AdvanceClaimEditApplicationBean(cessioneAttiva = true)
        f.v<View>(R.id.advance_demand_netto_button).performClick()
        idle()
        val d = f.childFragmentManager.fragments.filterIsInstance<InformationDialogFragment>().single()
        assertEquals(str(R.string.advanceDemandEditCessioneAttivaMessage), d.v<TextView>(R.id.information_dialog_message).text.toString())
    }

    @Test
    fun demandPagesStoppedAndStartedAgainHandleANewBeanOnce() {
        // Builds a demand page from its registry intent and waits for the bank card. It returns
        // the fragment with a function that pauses, stops, restarts and resumes the activity
        // twice.
        fun page(page: NavigationPage) = Robolectric.buildActivity(MainActivity::class.java, TabRegistry.getTabStates()[page]!!.intent()).setup().let { c ->
            val f = c.get().supportFragmentManager.findFragmentByTag(page.name) as AbstractAdvanceDemandEditFragment
            waitFor { f.shown(R.id.bankAccountInfoLayout) }
            f to { repeat(2) { c.pause().stop().restart().resume() } }
        }
        val (max, restartMax) = page(NavigationPage.ADVANCE_MAX_ANTICIPATED)
        waitFor { max.v<TextView>(R.id.advance_claim_enter_amount_value).text.isNotEmpty() }
        var loads = 0
        // observeForever also receives the current value on registration, so that first value is
        // counted too.
        max.viewModel.advanceDemandEditBean.amountValue.observeForever { loads++ }
        restartMax()
        // The test expects 3 values in all after the two restart cycles.
        waitFor { loads == 3 }
        max.viewModel.applicationLiveData.value = AdvanceClaimEditApplicationBean()
        waitFor { loads > 3 }
        // A new bean is handled once: the count reaches 4 and stays there over a further 300 ms
        // wait.
        waitFor(300) { loads > 4 }
        assertEquals(4, loads)
        val (enter, restartEnter) = page(NavigationPage.ADVANCE_DEMAND_EDIT)
        restartEnter()
        // On the enter page the same rule is checked through the text watchers on the amount
        // field: after the restarts, a new bean adds exactly one watcher.
        val watchers = { shadowOf(enter.v<TextView>(R.id.advance_claim_enter_amount_value)).watchers.size }
        val before = watchers()
        enter.viewModel.applicationLiveData.value = AdvanceClaimEditApplicationBean()
        assertEquals(before + 1, watchers())
    }

    @Test
    fun informationDialogShowsTheMessageRunsTheListenerThenClosesOrFallsBack() {
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = c.get()
        var clicked = 0
        DialogUtils.showInformationDialog(a, a.supportFragmentManager, InformationMessage("Read <b>this</b>", null)) { _, which -> clicked = which }
        // Built with a null message, this dialog falls back to the no-message error text.
        InformationDialogFragment(null, 0).show(a.supportFragmentManager, "fallback")
        idle()
        // The destructuring expects both dialogs, in the order they were shown.
        val (d, fallback) = a.supportFragmentManager.fragments.filterIsInstance<InformationDialogFragment>()
        assertNotNull(ViewModelProvider(a)[MessageViewModel::class.java].configRepository)
        // The HTML marks are rendered, so the text reads without its tags.
        assertEquals("Read this", d.v<TextView>(R.id.information_dialog_message).text.toString())
        assertEquals(str(R.string.no_message_supply_error), fallback.v<TextView>(R.id.information_dialog_message).text.toString())
        // The positive button runs the listener with BUTTON_POSITIVE, then removes the dialog.
        d.v<View>(R.id.information_dialog_positive_button).performClick()
        idle()
        assertEquals(BUTTON_POSITIVE, clicked)
        assertFalse(d.isAdded)
        DialogUtils.showInformationDialog(a, a.supportFragmentManager, InformationMessage("Kept", null)) { _, _ -> }
        // After recreation, the dialogs still open come back in order with their messages: the
        // fallback text, then Kept.
        c.recreate()
        idle()
        assertEquals(listOf(str(R.string.no_message_supply_error), "Kept"), c.get().supportFragmentManager.fragments
            .filterIsInstance<InformationDialogFragment>().map { it.v<TextView>(R.id.information_dialog_message).text.toString() })
    }

}
