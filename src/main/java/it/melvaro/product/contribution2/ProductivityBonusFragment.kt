/*
 * Displays the productivity bonus list inside a header-and-card screen, driven by a view model
 * scoped to the activity. onCreate subscribes to the bonus data and handles two cases: an empty
 * marker leads to the empty and loading state, and a real bean gets the bonus rules applied and
 * its list shown. It also resizes the list whenever the available height changes. onViewCreated
 * wires the RecyclerView with an empty adapter, the add button leads to the add-bonus page, and a
 * successful result from that page reloads the bean from the local database into the view model.
 */
package it.melvaro.product.contribution2

import android.content.Intent
import android.app.Activity
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import it.melvaro.product.ViewIds
import it.melvaro.product.analytics.DocumentUploadHelper
import it.melvaro.product.analytics.TabRegistry
import it.melvaro.product.bean.DefaultBean
import it.melvaro.product.bean.application.ProductivityBonusApplicationBean
import it.melvaro.product.extensions.beans.applyBonusRules
import it.melvaro.product.extensions.beans.canAddBonus
import it.melvaro.product.base.AttachmentListener
import it.melvaro.product.base.BaseFragment2
import it.melvaro.product.base.BaseViewModel2
import it.previnet.w_argon.R

import org.greenrobot.eventbus.EventBus

class ProductivityBonusFragment: BaseFragment2<ContributionViewModel>(), AttachmentListener {

	/**
	 * The cast throws if the host activity is not an AppCompatActivity.
	 */
	override fun createViewModel(): ContributionViewModel = BaseViewModel2.of(activity as AppCompatActivity, ContributionViewModel::class.java)

	override var title: String? = null
	override val headerTitle by lazy { getString(R.string.contribution_bonus_header_title) }

	override fun headerTitle(): String? {
		return headerTitle
	}

	override fun headerSpannable(): Spannable? {
		return spannableTitle
	}

	override fun headerAmount(): String? {
		// The header amount slot shows title, which stays null unless something assigns it.
		return title
	}

	override val layoutId = R.layout.fragment_productivity_bonus

	override var subtitle: String? = null

	override fun headerSubtitle(): String? {
		return subtitle
	}

	override val addIconRes = R.drawable.ic_add
	override val fabTitleRes = R.string.fab_bonus
	/**
	 * True only when the current bean is a ProductivityBonusApplicationBean, canAddBonus accepts
	 * it and the user is eligible. A null bean or a bean of another type hides the button.
	 */
	override val isFabVisible: (() -> Boolean)? = {
		(viewModel().applicationBean().value as? ProductivityBonusApplicationBean)?.let {
			canAddBonus(it)
		} == true && viewModel().isEligible()
	}

	override fun onFabClick() {
		viewModel().navigateTo(this, DocumentUploadHelper.NavigationPage.ADD_BONUS)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		viewModel().loadBonus(loadMode()).observe(this) { bonusApplicationBean ->
			if(isAdded) {
				when (bonusApplicationBean) {
					DefaultBean.NULL -> {
						onEmptyData()
						view?.let {
							viewModel().showLoadingAnimation(it)
						}
					}
					is ProductivityBonusApplicationBean -> {
						onDataReceived()
						applyBonusRules(bonusApplicationBean)
						// A null or empty list falls through to the loading animation instead of
						// showing bonuses.
						bonusApplicationBean.list.takeUnless { it.isNullOrEmpty() }?.let { list ->
							view?.let {
								viewModel().showBonuses(it, list)
							}
						} ?: run {
							view?.let {
								viewModel().showLoadingAnimation(it)
							}
						}

					}
				}
			}

		}
		// List height = available height - (summary height + 2 ×
		// card margin + card padding). For example, 1000 - (200 + 2×16 + 8) = 760.
		viewModel().availableHeight.observe(this) {
			it?.apply {
				// Fit the list into the given height minus the header and the card margins
				val params = view?.findViewById<RecyclerView>(ViewIds.productivity_bonus_list)?.layoutParams
				params?.let {
					it.height = this - (view?.findViewById<RelativeLayout>(ViewIds.productivity_bonus_summary)!!.height + resources.getDimensionPixelSize(
						R.dimen.cardView_margin
					) * 2 + resources.getDimensionPixelSize(R.dimen.cardView_padding))
				}
				// Assigning layoutParams back is what makes the RecyclerView lay out again with
				// the new height.
				view?.findViewById<RecyclerView>(ViewIds.productivity_bonus_list)!!.layoutParams = params
			}
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The adapter starts with an empty list, which updateItems can refill later.
		requireView().findViewById<RecyclerView>(ViewIds.productivity_bonus_list).adapter =
			ProductivityBonusAdapter(mutableListOf())
		requireView().findViewById<RecyclerView>(ViewIds.productivity_bonus_list).layoutManager = LinearLayoutManager(
			context, RecyclerView.VERTICAL, false
		)
		requireView().findViewById<RecyclerView>(ViewIds.productivity_bonus_list).addItemDecoration(
			DividerItemDecoration(
				context, DividerItemDecoration.VERTICAL
			)
		)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (requestCode == TabRegistry.addBonusRequestCode && resultCode == Activity.RESULT_OK
		) {
			// If the cast fails, null is stored, so observers see no bean rather than a bean of
			// the wrong type.
			viewModel().applicationBean().value =
				(viewModel().userRepository.getBonusFromDB()) as? ProductivityBonusApplicationBean
		}
	}

	private val spannableTitle:Spannable = SpannableString("")

		override fun onPause() {
		super.onPause()
		EventBus.getDefault().unregister(this)
	}

}
