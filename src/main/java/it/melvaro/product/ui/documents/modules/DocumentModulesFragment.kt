package it.melvaro.product.ui.documents.modules

import it.melvaro.product.ui.documents.DocumentSectionFragment

/** The view of the MODULES documents tab. */
interface DocumentModulesView

/** The MODULES documents tab. */
class DocumentModulesFragment : DocumentSectionFragment(), DocumentModulesView
