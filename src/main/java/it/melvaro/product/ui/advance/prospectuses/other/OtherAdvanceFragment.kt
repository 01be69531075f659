package it.melvaro.product.ui.advance.prospectuses.other

import it.melvaro.product.advance.demand.AdvanceProspectusViewModel
import it.melvaro.product.ui.advance.prospectuses.AdvanceSectionFragment
import it.previnet.w_argon.R

/** The other advances tab. */
class OtherAdvanceFragment : AdvanceSectionFragment(R.drawable.ic_advance_other, AdvanceProspectusViewModel::isOtherAnticipateEnabled)
