package it.melvaro.product.advance.demand

/** The prospectus list adapter, under the name the prospectus view model uses. */
typealias AdvanceProspectusAdapter = it.melvaro.product.ui.advance.prospectuses.AdvanceProspectusAdapter
