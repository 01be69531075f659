package it.melvaro.product.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import it.melvaro.product.advance.demand.edit.AdvanceDemandDocumentBean
import it.melvaro.product.advance.demand.edit.AdvanceDemandSummaryDialogFragment
import it.melvaro.product.advance.demand.edit.InformationDialogFragment
import it.melvaro.product.bean.application.advance.claim.edit.AdvanceDemandEditToSummaryArgsBean
import it.melvaro.product.bean.application.basebean.InformationMessage
import it.melvaro.product.bean.application.basebean.SimpleSpannableText
import it.melvaro.product.ui.basecomponent.viewmodel.SharedViewModel
import it.previnet.w_argon.R
import it.sephiroth.android.library.xtooltip.Tooltip

/** The app's dialogs: alerts, number pickers, tooltips, the information dialog and the demand summary. */
object DialogUtils {

    /** An alert with an OK button and, when [negativeListener] is given, a cancel button. */
    fun createAlertDialog(
        context: Context, title: String, message: String,
        positiveListener: (DialogInterface, Int) -> Unit,
        negativeListener: ((DialogInterface, Int) -> Unit)? = null
    ): AlertDialog = AlertDialog.Builder(context).setTitle(title).setMessage(message)
        .setPositiveButton(android.R.string.ok, positiveListener)
        .apply { negativeListener?.let { setNegativeButton(android.R.string.cancel, it) } }
        .create()

    /** [createAlertDialog] under the name the beneficiaries page calls. */
    fun createDialog(context: Context, title: String, message: String, onPositive: (DialogInterface, Int) -> Unit, onNegative: ((DialogInterface, Int) -> Unit)? = null) =
        createAlertDialog(context, title, message, onPositive, onNegative)

    /**
     * A picker of the numbers minValue..maxValue; with [hasWildcard] it shows
     * [additionalDisplayedValues] (the wildcard label first) in place of the numbers.
     */
    fun createNumberPicker(
        context: Context, title: String, confirmButtonText: String?, minValue: Int, maxValue: Int,
        defaultValue: Int, onClickCallback: View.OnClickListener,
        additionalDisplayedValues: List<String> = emptyList(), hasWildcard: Boolean = false
    ): AlertDialog? = createPicker(
        context, title, confirmButtonText, minValue, maxValue, defaultValue, onClickCallback,
        additionalDisplayedValues.takeIf { hasWildcard }
    )

    /** A picker of the positions minValue..maxValue, each shown as its [displayedValues] entry. */
    fun createDisplayPicker(
        context: Context, title: String, confirmButtonText: String?, minValue: Int, maxValue: Int,
        defaultValue: Int, onClickCallback: View.OnClickListener, displayedValues: List<String>
    ): AlertDialog? = createPicker(
        context, title, confirmButtonText, minValue, maxValue, defaultValue, onClickCallback, displayedValues
    )

    /** Null when the range is empty; the confirm button runs [onClickCallback]. */
    private fun createPicker(
        context: Context, title: String, confirmButtonText: String?, min: Int, max: Int, default: Int,
        onClickCallback: View.OnClickListener, displayed: List<String>?
    ): AlertDialog? {
        if (max < min) return null
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_number_picker, null)
        view.findViewById<NumberPicker>(R.id.number_picker).apply {
            minValue = min
            maxValue = max
            displayedValues = displayed?.toTypedArray()
            value = default
        }
        view.findViewById<Button>(R.id.number_picker_confirm).apply {
            text = confirmButtonText ?: context.getString(android.R.string.ok)
            setOnClickListener(onClickCallback)
        }
        return AlertDialog.Builder(context).setTitle(title).setView(view).create()
    }

    fun showTooltip(context: Context, text: String, anchor: View, gravity: Tooltip.Gravity) {
        Tooltip(context, anchor, text, gravity).show()
    }

    /** Shows [message] in the information dialog; its button runs [listener], then closes it. */
    fun showInformationDialog(
        activity: Activity, fragmentManager: FragmentManager, message: InformationMessage,
        listener: (DialogInterface, Int) -> Unit
    ) {
        InformationDialogFragment(message, 0).apply {
            setPositiveButtonClickListener { dialog, which -> listener(dialog, which) }
        }.show(fragmentManager, activity.localClassName)
    }

    /** The information dialog with the span text of [text] linking to its link. */
    fun showSpannableTextDialog(
        activity: Activity, fragmentManager: FragmentManager, text: SimpleSpannableText,
        listener: (DialogInterface, Int) -> Unit
    ) {
        val html = text.wholeText.replace(text.spanText, "<a href=\"${text.linkText}\">${text.spanText}</a>")
        showInformationDialog(activity, fragmentManager, InformationMessage(html, null), listener)
    }

    /**
     * Fills [args] with the rows of the demand [documentBean] goes with and its documents, keeps the
     * document as the one to upload and shows the summary, whose confirmation asks for the upload.
     */
    fun openSummary(
        fragmentManager: FragmentManager, sharedViewModel: SharedViewModel,
        documentBean: AdvanceDemandDocumentBean, args: AdvanceDemandEditToSummaryArgsBean
    ) {
        args.rows.addAll(documentBean.demand.summaryRows())
        args.rows.addAll(documentBean.documentList.orEmpty())
        sharedViewModel.documentLiveData.value = documentBean
        AdvanceDemandSummaryDialogFragment().apply {
            arguments = Bundle().apply { putSerializable(AdvanceDemandSummaryDialogFragment.ARGS_KEY, args) }
        }.show(fragmentManager, AdvanceDemandSummaryDialogFragment.ARGS_KEY)
    }
}

/** Shows the info text in a popup below its anchor; a tap outside closes it. */
fun showInfoPopup(context: Context, info: String, anchor: View) = DialogUtils.showTooltip(context, info, anchor, Tooltip.Gravity.BOTTOM)
