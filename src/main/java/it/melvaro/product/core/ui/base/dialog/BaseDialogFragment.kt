package it.melvaro.product.core.ui.base.dialog

import android.app.Application
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import it.melvaro.product.ProductAppApplication
import it.melvaro.product.base.BaseViewModel2
import it.melvaro.product.utils.FieldError
import it.previnet.w_argon.R

/**
 * A dialog whose view is a data binding of layoutId with its own view model. The message state a
 * subclass sets as variable [MESSAGE_VARIABLE] shows in the layout's message view, links working.
 */
abstract class BaseDialogFragment<T : BaseViewModel2> : DialogFragment() {
    abstract val layoutId: Int

    abstract fun createViewModel(): T
    val viewModel: T by lazy { createViewModel() }

    /** Sets the binding's variables. */
    abstract fun bindViewModel(binding: ViewDataBinding)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId, container, false)
        binding.bind(MESSAGE_VARIABLE) { state ->
            binding.root.findViewById<TextView>(R.id.information_dialog_message)?.apply {
                text = (state as? MessageViewState)?.message
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
        viewModel // created and injected with the view, as a page's is
        bindViewModel(binding)
        binding.executePendingBindings()
        return binding.root
    }

    companion object {
        const val MESSAGE_VARIABLE = 8

        /** The texts a dialog shows in place of a message it could not have. */
        enum class ErrorMessage(@StringRes private val resId: Int) {
            NO_MESSAGE_SUPPLY_ERROR(R.string.no_message_supply_error);

            fun text(): String = ProductAppApplication.instance.getString(resId)
        }
    }
}

/** The view model of a dialog: the messages by field id it shows. */
abstract class BaseDialogViewModel(application: Application) : BaseViewModel2(application) {
    private val messagesData = MutableLiveData<Map<Int, FieldError>>()

    fun getFieldErrorsData(): LiveData<Map<Int, FieldError>> = messagesData

    open fun getMessages(): Map<Int, FieldError>? = messagesData.value
}

/** What a message dialog shows: the message, and false where it is the fallback text. */
class MessageViewState(val message: CharSequence, val hasMessage: Boolean = true)
