package it.melvaro.product.helpers.view

import android.view.View
import android.view.ViewGroup
import it.melvaro.product.extensions.view.inflate as inflateLayout

/** The same inflate as extensions.view.inflate. */
fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false): View = inflateLayout(layoutRes, attachToRoot)
