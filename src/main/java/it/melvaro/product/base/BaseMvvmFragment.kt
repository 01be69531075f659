package it.melvaro.product.base

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * A page whose view is a data binding of layoutId, handed to onBindingCreated. It shows a field's
 * error on the field and its header amount and hint from inputValue and hintText.
 */
abstract class BaseMvvmFragment<T : BaseViewModel2> : BaseFragment<T>() {
    lateinit var binding: ViewDataBinding

    open val inputValue: String? = null
    open val hintText: Spannable = SpannableString("")

    override fun headerAmount() = inputValue
    override fun headerSpannable(): Spannable? = hintText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, layoutRes, container, false)
        onBindingCreated(binding)
        binding.executePendingBindings()
        return binding.root
    }

    open fun onBindingCreated(binding: ViewDataBinding) {}

    /** Shows [message] on the field [viewId] and moves the focus there. */
    fun onFieldError(viewId: Int, message: String) {
        view?.findViewById<TextView>(viewId)?.apply {
            error = message
            requestFocus()
        }
    }

    /** Clears what the page left shown (its error) when its view goes. */
    open fun resetState() {
        viewModel.errorLiveData.value = null
    }

    override fun onDestroyView() {
        resetState()
        super.onDestroyView()
    }
}

