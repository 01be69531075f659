/*
 * Backs the screen of the advance-demand edit flow where the claim uses the maximum anticipated
 * amount. Each time the view starts, it observes the view model's application bean. Every
 * AdvanceClaimEditApplicationBean it sees triggers a load of the maximum and routes the document's
 * click to onAmountFieldClick. That click checks only the amount field, then marks max-anticipated
 * as selected and moves to the summary. Unlike the enter-amount screen, it never touches the
 * shared amount-entered flag. When a cessione is active, the netto button shows an information
 * dialog instead of calculating.
 */
package it.melvaro.product.advance.demand.edit

import android.content.DialogInterface
import android.text.Spannable
import android.text.SpannableString
import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration

import com.google.android.material.button.MaterialButton

import it.melvaro.product.ProductAppApplication
import it.melvaro.product.ViewIds
import it.melvaro.product.base.BaseActivity
import it.melvaro.product.bean.application.advance.claim.edit.AdvanceClaimEditApplicationBean
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.bean.application.basebean.InformationMessage
import it.melvaro.product.utils.DialogUtils
import it.melvaro.product.utils.UiUtils
import it.previnet.w_argon.R

/**
 * A simple [AbstractAdvanceDemandEditFragment] subclass.
 */
class AdvanceMaxAnticipatedFragment : AbstractAdvanceDemandEditFragment() {
    /**
     * Kept as one instance so onStop can pass this exact observer to removeObserver.
     */
    private val onBean = Observer<ApplicationBean?> { bean -> bean?.let { onBeanChanged(it) } }

    override fun onStart() {
        super.onStart()

        // Null beans are ignored; the observer is bound to the view's lifecycle.
        // One observer, removed in onStop, so a restart adds no second one; each start hands it the current bean.
        viewModel.getApplicationBeanData().observe(viewLifecycleOwner, onBean)

        (view?.findViewById<View>(ViewIds.advance_demand_netto_button) as MaterialButton).setOnClickListener { view -> onNettoButtonClick(view) }
    }

    override fun onStop() {
        super.onStop()
        viewModel.applicationBeanLiveData.removeObserver(onBean)

        // Swaps out the onAmountFieldClick handler set in onBeanChanged when the screen stops.
        viewModel.advanceDemandEditBean.applicationBean.document.setOnClick {

            onStopDocument(it)
        }
    }

    /**
     * No title, subtitle or input value, and an empty hint, are given to the base fragment for
     * this screen.
     */
    override val title: String?
        get() = null

    override val subtitle: String?
        get() = null

    override val layoutId = R.layout.advance_demand_max_anticipated_fragment

    override val inputValue: String?
        get() = null

    override val hintText: Spannable = SpannableString("")

    override fun onBindingCreated(binding: ViewDataBinding) {
        // Adds a vertical divider between rows of the demand list.
        binding.root.findViewById<RecyclerView>(ViewIds.advance_demand_list).addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    private fun onBeanChanged(bean: ApplicationBean) {
        if (bean is AdvanceClaimEditApplicationBean) {
            // Runs on every emitted bean of this type, so each bean change asks for a fresh
            // maximum.
            viewModel.loadMaxAnticipated()

            viewModel.advanceDemandEditBean.applicationBean.document.setOnClick(::onAmountFieldClick)
        }
    }

    private fun onAmountFieldClick(view: View) {
        UiUtils.hideKeyboard(view)

        // Validation is limited to the single amount field id listed here. Errors go to
        // onFieldError, and the block runs only on success.
        viewModel.validateFields(listOf<Int>(R.id.advance_claim_enter_amount_value),
                ::onFieldError) {
            // Opposite of the enter-amount screen, which sets this to false.
            viewModel.setMaxAnticipatedSelected(true)
            navigateToSummary()
        }
    }

    private fun onNettoButtonClick(view: View) {
        val isCessioneAttiva = viewModel.isCessioneAttiva()

        if (!isCessioneAttiva) {
            viewModel.calculateNet({}, { it.impNettoFinale }, {

            })
        } else if (isCessioneAttiva) {
            (activity as? BaseActivity<*>)?.let { baseActivity ->
                DialogUtils.showInformationDialog(baseActivity, childFragmentManager, InformationMessage(ProductAppApplication.instance.getString(R.string.advanceDemandEditCessioneAttivaMessage), null), ::onNettoDialogOk)
            }
        }
    }

    private fun onNettoDialogOk(dialog: DialogInterface, which: Int) {
    }

    private fun onStopDocument(view: View) {

    }
}
