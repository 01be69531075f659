/*
 * Gives BaseViewModel2 a second name, ViewModelFactory; both names denote one type.
 */
package it.melvaro.product.base

typealias ViewModelFactory = BaseViewModel2
