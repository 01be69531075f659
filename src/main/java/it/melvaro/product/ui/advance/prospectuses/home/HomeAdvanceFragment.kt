package it.melvaro.product.ui.advance.prospectuses.home

import it.melvaro.product.advance.demand.AdvanceProspectusViewModel
import it.melvaro.product.ui.advance.prospectuses.AdvanceSectionFragment
import it.previnet.w_argon.R

/** The home advances tab. */
class HomeAdvanceFragment : AdvanceSectionFragment(R.drawable.ic_advance_home, AdvanceProspectusViewModel::isHomeAnticipateEnabled)
