/*
 * Inflates the fragment's layoutRes as a data binding, lets the subclass fill it through
 * onBindingReady, then flushes pending bindings so the returned root already shows bound values.
 */
package it.melvaro.product.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BaseBindingFragment<T: BaseViewModel2>: ScreenFragment<T>() {
    /**
     * Assigned in onCreateView; reading it earlier throws.
     */
    lateinit var binding : ViewDataBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = DataBindingUtil.inflate(inflater, layoutRes, container, false)
        onBindingReady(binding)

        binding.executePendingBindings()

        return binding.root
    }

    abstract fun onBindingReady(binding: ViewDataBinding)

}
