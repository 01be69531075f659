/*
 * Shows an advance demand's summary rows, one per line, in an alert dialog. Confirming sets
 * documentUploadRequested to true on the SharedViewModel got for the hosting activity; cancelling
 * only closes the dialog.
 */
package it.melvaro.product.advance.demand.edit

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import it.melvaro.product.base.BaseViewModel2
import it.melvaro.product.bean.application.advance.claim.edit.AdvanceDemandEditToSummaryArgsBean
import it.melvaro.product.ui.basecomponent.viewmodel.SharedViewModel
import it.previnet.w_argon.R

/** The summary of an advance demand (its args' rows); confirming it asks for its document's upload. */
class AdvanceDemandSummaryDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The arguments must hold the serialised summary under ARGS_KEY. Missing arguments make
        // requireArguments throw, and an object of another type makes the cast fail.
        val args = requireArguments().getSerializable(ARGS_KEY) as AdvanceDemandEditToSummaryArgsBean
        // Confirming casts the host to AppCompatActivity, so the dialog must be shown from one.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.advanceDemandSummaryTitle)
            .setMessage(args.rows.joinToString("\n"))
            .setPositiveButton(R.string.advanceDemandSummaryConfirm) { _, _ ->
                BaseViewModel2.create(requireActivity() as AppCompatActivity, SharedViewModel::class.java)
                    .documentUploadRequested.value = true
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        const val ARGS_KEY = "summaryArgs"
    }
}
