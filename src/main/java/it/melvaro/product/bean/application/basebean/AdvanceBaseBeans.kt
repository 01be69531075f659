package it.melvaro.product.bean.application.basebean

/** A message for the information dialog: its text (HTML allowed) and an optional title. */
data class InformationMessage(val text: String?, val title: String?) : java.io.Serializable

/** A text in which [spanText] is a link to [linkText]. */
data class SimpleSpannableText(val wholeText: String, val spanText: String, val linkText: String)

/** The bank and branch of an IBAN, as the bank register gives them. */
data class CompleteBankAccountInfoBean(
    val denBanca: String? = null,
    val denFiliale: String? = null,
    val denIndirizzo: String? = null
) : ApplicationBean
