/*
 * Shows an InformationMessage in a dialog with a fixed title and one positive button. The init
 * block stores the message in the fragment arguments, and the message property reads it back from
 * there. buildContent turns its text into a spanned MessageViewState, and bindViewModel hands that
 * state to the layout binding. Pressing the button calls the optional listener with
 * BUTTON_POSITIVE and then dismisses the dialog.
 */
package it.melvaro.product.advance.demand.edit

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding

import com.google.android.material.button.MaterialButton

import it.melvaro.product.ViewIds
import it.melvaro.product.base.ViewModelFactory
import it.melvaro.product.bean.application.basebean.InformationMessage
import it.melvaro.product.core.ui.base.dialog.BaseDialogFragment
import it.melvaro.product.core.ui.base.dialog.MessageViewState
import it.melvaro.product.utils.UiUtils
import it.previnet.w_argon.R

/**
 * A simple [BaseDialogFragment] subclass.
 */
open class InformationDialogFragment(message: InformationMessage? = null, open val messageType: Int = 0) : BaseDialogFragment<MessageViewModel>() {

    init {
        // Arguments are written only when a message is given. An instance built without one reads
        // a null message and shows the fallback text.
        if (message != null) arguments = Bundle().apply { putSerializable(MESSAGE_KEY, message) }
    }

    /** Kept in the arguments, so the dialog the system re-creates through the empty constructor shows it again. */
    open val message: InformationMessage?
        get() = arguments?.getSerializable(MESSAGE_KEY) as InformationMessage?

    @LayoutRes
    override val layoutId = R.layout.base_information_dialog

    /**
     * Not stored in the arguments, so an instance the system re-creates starts with no listener
     * until one is set again.
     */
    var positiveButtonListener: DialogInterface.OnClickListener? = null
        private set

    fun setPositiveButtonClickListener(positiveButtonClickListener: DialogInterface.OnClickListener) {
        positiveButtonListener = positiveButtonClickListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (this.view?.findViewById<View>(ViewIds.information_dialog_title) as TextView).setText(R.string.inform)
        (this.view?.findViewById<View>(ViewIds.information_dialog_positive_button) as MaterialButton).setOnClickListener {
            // With no listener set, the click only dismisses the dialog.
            positiveButtonListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)

            dismiss()
        }

        buildContent()
    }

    override fun bindViewModel(binding: ViewDataBinding) {
        // The binding receives a fresh content state built from the current arguments.
        binding.setVariable(MESSAGE_VARIABLE, buildContent())
    }

    /**
     * Falls back to the no-message error text, flagged false, when the message or its text is null.
     */
    open fun buildContent(): MessageViewState {
        val text: String? = message?.text
        return if (text != null) {
            val str = UiUtils.toSpanned(text)
            MessageViewState(str)
        } else {
            val str = UiUtils.toSpanned(BaseDialogFragment.Companion.ErrorMessage.NO_MESSAGE_SUPPLY_ERROR.text())
            MessageViewState(str, false)
        }
    }

    override fun createViewModel(): MessageViewModel {
        // The cast throws if the host activity is not an AppCompatActivity.
        return ViewModelFactory.create(activity as AppCompatActivity, MessageViewModel::class.java)
    }

    companion object {
        /**
         * Bundle key under which the serialized message is stored and read back.
         */
        const val MESSAGE_KEY = "message"
    }
}
