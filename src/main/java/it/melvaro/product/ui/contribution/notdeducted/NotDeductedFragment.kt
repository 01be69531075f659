package it.melvaro.product.ui.contribution.notdeducted

import androidx.fragment.app.Fragment

/** The not-deducted contributions tab; this part of the app gives it no content. */
class NotDeductedFragment : Fragment()
typealias NotDeductedView = NotDeductedFragment
