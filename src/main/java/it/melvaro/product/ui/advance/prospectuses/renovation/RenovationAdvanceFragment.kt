package it.melvaro.product.ui.advance.prospectuses.renovation

import it.melvaro.product.advance.demand.AdvanceProspectusViewModel
import it.melvaro.product.ui.advance.prospectuses.AdvanceSectionFragment
import it.previnet.w_argon.R

/** The renovation advances tab. */
class RenovationAdvanceFragment : AdvanceSectionFragment(R.drawable.ic_advance_renovation, AdvanceProspectusViewModel::isRenovationAnticipateEnabled)
