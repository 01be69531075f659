package it.melvaro.product.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * Same inflation flow as BaseBindingFragment, but built on BaseFragment2.
 */
abstract class BaseDataBindingFragment<T : BaseViewModel2> : BaseFragment2<T>() {

    lateinit var binding : ViewDataBinding

    /**
     * onCreateView() is the callback where the view hierarchy for a fragment is created.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        /**
         * The binding is inflated from the layout resource of the fragment and handed to
         * onBindingReady() before its root view is returned.
         */
        binding = DataBindingUtil.inflate(inflater, layoutRes, container, false)
        // Subclasses receive the binding before its root is returned, so they can set variables
        // before the view is attached.
        onBindingReady(binding)

        binding.executePendingBindings()

        return binding.root
    }

    /**
     * Called on every onCreateView with a freshly inflated binding; a recreated view gets a new
     * binding.
     */
    abstract fun onBindingReady(binding: ViewDataBinding)

}
