package it.melvaro.product.ui.contribution.notinvested

import androidx.fragment.app.Fragment

/** The not-invested contributions tab; this part of the app gives it no content (an item's detail is NOT_INVESTED_DETAIL). */
class NotInvestedFragment : Fragment()
typealias NotInvestedView = NotInvestedFragment
