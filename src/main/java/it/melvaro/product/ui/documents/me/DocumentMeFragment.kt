package it.melvaro.product.ui.documents.me

import it.melvaro.product.ui.documents.DocumentSectionFragment

/** The view of the ME documents tab. */
interface DocumentMeView

/** The ME documents tab. */
class DocumentMeFragment : DocumentSectionFragment(), DocumentMeView
