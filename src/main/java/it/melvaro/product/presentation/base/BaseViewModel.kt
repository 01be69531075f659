/*
 * Lets presentation.base code refer to BaseViewModel2 as BaseViewModel.
 */
package it.melvaro.product.presentation.base

typealias BaseViewModel = it.melvaro.product.base.BaseViewModel2
