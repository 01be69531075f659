package it.melvaro.product.strings

/** The app's texts under the name the contact screens import. */
typealias Labels = it.melvaro.product.labels.Labels
