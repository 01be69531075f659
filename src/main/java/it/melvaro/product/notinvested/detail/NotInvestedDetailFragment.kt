/*
 * Shows the detail screen of a single not-invested operation, copying the operation bean from the
 * fragment arguments into the view model. onCreate stores that bean and derives the header amount
 * from its net amount and currency. The header title is built lazily from the same bean, and
 * onViewCreated hands the view to the view model to fill the list and labels.
 */
package it.melvaro.product.notinvested.detail

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import it.melvaro.product.analytics.TabRegistry
import it.melvaro.product.bean.application.NotInvestedItemApplicationBean
import it.melvaro.product.extensions.beans.operationTypeText
import it.melvaro.product.extensions.formatAmount
import it.melvaro.product.extensions.formatDate
import it.melvaro.product.extensions.toLabel
import it.melvaro.product.base.AttachmentListener
import it.melvaro.product.base.BaseFragment
import it.melvaro.product.base.BaseViewModel2
import it.previnet.w_argon.R

open class NotInvestedDetailFragment: BaseFragment<NotInvestedDetailViewModel>(), AttachmentListener {
	private var netAmountText: String? = null
	override fun headerAmount(): String? {
		return netAmountText
	}

	/**
	 * Callers can also set the header amount directly, but onCreate overwrites it whenever a bean
	 * is present, setting null if the bean has no net amount.
	 */
	fun setNetAmountText(netAmountText: String?) {
		this.netAmountText = netAmountText
	}

	override var subtitle: String? = null

	private var spannableTitle: Spannable = SpannableString("")

	override val layoutId = R.layout.fragment_not_invested_details

	/**
	 * Evaluated once on first access and then kept. If the bean is absent or of another type the
	 * title is null, and later bean changes do not update it.
	 */
	override val headerTitle: String? by lazy {
		(viewModel().applicationBean().value as? NotInvestedItemApplicationBean)?.let {
			getString(
				R.string.placeholder_operation_detail_header_title, operationTypeText(
					it, viewModel().configuration().hasOperationSubType()
				)
					?.toLabel(), it.dateCompetence?.formatDate()
			)
		}
	}

	override fun headerTitle(): String? {
		return headerTitle
	}

	override fun headerSpannable() = spannableTitle
	override fun headerSubtitle(): String? = subtitle

	override fun createViewModel(): NotInvestedDetailViewModel = BaseViewModel2.of(activity as AppCompatActivity, NotInvestedDetailViewModel::class.java)


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Without arguments, the fragment uses whatever bean the view model already holds.
		arguments?.getParcelable<NotInvestedItemApplicationBean>(TabRegistry.notInvestedItemKey)?.let {
			viewModel().applicationBean().value = it
		}
		(viewModel().applicationBean().value as? NotInvestedItemApplicationBean)?.let { bean ->
			setNetAmountText(bean.netAmount?.formatAmount(
				bean.currency
			))
		}

	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		viewModel().bindViews(view)

	}

}
