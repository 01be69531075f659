package it.melvaro.product.ui.documents.reports

import it.melvaro.product.ui.documents.DocumentSectionFragment

/** The view of the REPORTS documents tab. */
interface DocumentReportsView

/** The REPORTS documents tab. */
class DocumentReportsFragment : DocumentSectionFragment(), DocumentReportsView
