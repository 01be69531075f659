/*
 * Fills the not-invested detail screen from the operation bean held in this view model. bindViews
 * sets up the detail list with items that createItems builds from this view model. It writes the
 * operation type label only when the bean is already set.
 */
package it.melvaro.product.notinvested.detail

import android.app.Application
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import it.melvaro.product.ProductAppApplication
import it.melvaro.product.ViewIds
import it.melvaro.product.bean.application.NotInvestedItemApplicationBean
import it.melvaro.product.extensions.beans.operationTypeText
import it.melvaro.product.extensions.items.createItems
import it.melvaro.product.extensions.toLabel
import it.melvaro.product.base.BaseViewModel2
import it.melvaro.product.base.ContactViewListener
import it.previnet.w_argon.R

open class NotInvestedDetailViewModel : BaseViewModel2, ContactViewListener {

	constructor() : super(Application())
	constructor(application: Application) : super(application)

	override val title: String = ProductAppApplication.instance.getString(R.string.fragment_not_invested_detail_title)


	override fun inject() {
		// Registers this instance with the application component for injection.
		ProductAppApplication.instance.appComponent.injectNotInvestedDetailViewModel(this)
	}

	fun bindViews(v: View) {
		(v.findViewById<RecyclerView>(ViewIds.not_invested_detail_list)).isNestedScrollingEnabled = false
		v.findViewById<RecyclerView>(ViewIds.not_invested_detail_list).adapter = NotInvestedDetailAdapter(
			createItems(
				this
			)
		)
		v.findViewById<RecyclerView>(ViewIds.not_invested_detail_list).layoutManager = LinearLayoutManager(
			v.context, RecyclerView.VERTICAL, false
		)
		(applicationBean().value as? NotInvestedItemApplicationBean)?.let {
			v.findViewById<TextView>(ViewIds.not_invested_detail_operation_type).text =
				operationTypeText(it, configuration().hasOperationSubType())?.toLabel()
		}

	}

}
