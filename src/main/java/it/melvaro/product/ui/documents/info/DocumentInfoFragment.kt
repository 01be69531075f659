package it.melvaro.product.ui.documents.info

import it.melvaro.product.ui.documents.DocumentSectionFragment

/** The view of the INFO documents tab. */
interface DocumentInfoView

/** The INFO documents tab. */
class DocumentInfoFragment : DocumentSectionFragment(), DocumentInfoView
