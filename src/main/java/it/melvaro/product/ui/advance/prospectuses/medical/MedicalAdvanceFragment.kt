package it.melvaro.product.ui.advance.prospectuses.medical

import it.melvaro.product.advance.demand.AdvanceProspectusViewModel
import it.melvaro.product.ui.advance.prospectuses.AdvanceSectionFragment
import it.previnet.w_argon.R

/** The medical advances tab. */
class MedicalAdvanceFragment : AdvanceSectionFragment(R.drawable.ic_advance_medical, AdvanceProspectusViewModel::isMedicalAnticipateEnabled)
