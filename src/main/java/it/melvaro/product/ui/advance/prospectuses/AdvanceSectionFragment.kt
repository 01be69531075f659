package it.melvaro.product.ui.advance.prospectuses

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import it.melvaro.product.advance.demand.AdvanceProspectusViewModel
import it.melvaro.product.base.BaseActivity
import it.melvaro.product.base.BaseFragment
import it.melvaro.product.base.BaseViewModel2
import it.previnet.w_argon.R

/**
 * A section tab of the advance page: the prospectus of the activity's view model, with this section's
 * icon and motivation (the class simple name is the section tag), and the demand button while the
 * section can be asked for.
 */
abstract class AdvanceSectionFragment(
    @DrawableRes private val iconRes: Int,
    private val demandEnabled: (AdvanceProspectusViewModel) -> Boolean
) : BaseFragment<AdvanceProspectusViewModel>() {

    override val layoutId = R.layout.fragment_advance_section

    override fun createViewModel() =
        BaseViewModel2.create(requireActivity() as AppCompatActivity, AdvanceProspectusViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity() as BaseActivity<*>
        viewModel.setupViews(activity, view, iconRes)
        viewModel.loadAdvance(false).observe(viewLifecycleOwner) { bean ->
            if (bean == null) return@observe
            viewModel.setupAdvanceSections(activity, view, javaClass.simpleName)
            view.findViewById<View>(R.id.advance_demand_button).apply {
                visibility = if (demandEnabled(viewModel)) View.VISIBLE else View.GONE
                setOnClickListener { viewModel.openPage(activity, viewModel.sendDemandAcceptanceIntent()) }
            }
        }
    }
}
