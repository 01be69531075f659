/*
 * Backs the screen of the advance-demand edit flow where the user types the amount to claim. Each
 * time the view starts, it observes the view model's application bean. When that bean is an
 * AdvanceClaimEditApplicationBean, it may prepare the amount field and routes the document's click
 * to onAmountFieldClick. That click validates, records in the shared view model that an amount was
 * entered, clears the max-anticipated choice and moves to the summary. The netto button asks the
 * view model for the net amount unless a cessione is active, in which case it only shows an alert.
 */
package it.melvaro.product.advance.demand.edit

import android.content.DialogInterface
import android.text.Spannable
import android.text.SpannableString
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration

import com.google.android.material.button.MaterialButton

import it.melvaro.product.ViewIds
import it.melvaro.product.base.BaseActivity
import it.melvaro.product.bean.application.advance.claim.edit.AdvanceClaimEditApplicationBean
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.extension.view.EditTextUtils
import it.melvaro.product.utils.DialogUtils
import it.melvaro.product.utils.UiUtils
import it.previnet.w_argon.R

/**
 * A simple [AbstractAdvanceDemandEditFragment] subclass.
 */
class AdvanceDemandEnterAmountFragment : AbstractAdvanceDemandEditFragment() {
    /**
     * Held as one instance so the same object can be handed to removeObserver when the fragment
     * stops.
     */
    private val onBean = Observer<ApplicationBean?> { bean -> bean?.let { onBeanChanged(it) } }

    override fun onStart() {
        super.onStart()

        // Null beans are ignored; the observer is bound to the view's lifecycle, not the
        // fragment's.
        // One observer, removed in onStop, so a restart adds no second one; each start hands it the current bean.
        viewModel.getApplicationBeanData().observe(viewLifecycleOwner, onBean)

        (view?.findViewById<View>(ViewIds.advance_demand_netto_button) as MaterialButton).setOnClickListener { view -> onNettoButtonClick(view) }
    }

    override fun onStop() {
        super.onStop()
        viewModel.applicationBeanLiveData.removeObserver(onBean)

        // Replaces the document click handler that onBeanChanged installed, so onAmountFieldClick
        // stops being the bean's click target once this screen stops.
        viewModel.advanceDemandEditBean.applicationBean.document.setOnClick {

            onStopDocument(it)
        }
    }

    /**
     * This screen supplies no title, subtitle or input value, and an empty hint, for the base
     * fragment's overrides.
     */
    override val title: String?
        get() = null

    override val subtitle: String?
        get() = null

    override val layoutId = R.layout.advance_demand_enter_amount_fragment

    override val inputValue: String?
        get() = null

    override val hintText: Spannable = SpannableString("")

    override fun onBindingCreated(binding: ViewDataBinding) {
        // Draws a vertical divider between the rows of the demand list.
        binding.root.findViewById<RecyclerView>(ViewIds.advance_demand_list).addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    private fun onBeanChanged(bean: ApplicationBean) {
        if (bean is AdvanceClaimEditApplicationBean) {
            // Compares against false, so a null value skips the setup just as true does. Only an
            // explicit false binds the fragment and prepares the amount field.
            if (sharedViewModel.amountEntered().value == false) {
                viewModel.bindFragment(this)

                // Sets up the amount field with a callback that does nothing.
                EditTextUtils.setupAmountInput(binding.root.findViewById<AppCompatEditText>(ViewIds.advance_claim_enter_amount_value)) { }
            }

            // Installed on every AdvanceClaimEditApplicationBean, whether or not the setup above
            // ran.
            viewModel.advanceDemandEditBean.applicationBean.document.setOnClick(::onAmountFieldClick)
        }
    }

    private fun onAmountFieldClick(view: View) {
        UiUtils.hideKeyboard(view)

        // Field errors go to onFieldError, and the block below runs only when validation passes.
        viewModel.validate(onError = ::onFieldError) {
            // Set before navigating, so when this screen sees a bean again the binding and field
            // setup in onBeanChanged are skipped.
            sharedViewModel.amountEntered().value = true
            // A typed amount clears the max-anticipated choice, which
            // AdvanceMaxAnticipatedFragment sets to true.
            viewModel.setMaxAnticipatedSelected(false)
            navigateToSummary()
        }
    }

    private fun onNettoButtonClick(view: View) {
        val isCessioneAttiva = viewModel.isCessioneAttiva()

        if (!isCessioneAttiva) {
            // The second lambda picks impNettoFinale from the calculation result. The third shows
            // the not-calculable alert when the host is a BaseActivity.
            viewModel.calculateNet({}, { it.impNettoFinale } , {
                (activity as? BaseActivity<*>)?.let { baseActivity ->
                    val title: String = baseActivity.getString(R.string.advanceDemandEditImportoNettoNonCalcolabileTitle)
                    DialogUtils.createAlertDialog(baseActivity, title, baseActivity.getString(R.string.advanceDemandEditImportoNettoNonCalcolabile), positiveListener = { _, _ -> }).show()
                }
            })
        } else if (isCessioneAttiva) {
            (activity as? BaseActivity<*>)?.let { baseActivity ->
                val title: String = baseActivity.getString(R.string.advanceDemandEditImportoNettoNonCalcolabileTitle)
                // With a cessione active, no calculation is attempted and the same alert is shown
                // at once, with onNettoDialogOk as its positive listener.
                DialogUtils.createAlertDialog(baseActivity, title, baseActivity.getString(R.string.advanceDemandEditImportoNettoNonCalcolabile), positiveListener = ::onNettoDialogOk).show()
            }
        }
    }

    private fun onNettoDialogOk(dialog: DialogInterface, which: Int) {
    }

    private fun onStopDocument(view: View) {

    }
}
