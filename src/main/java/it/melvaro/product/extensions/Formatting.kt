package it.melvaro.product.extensions

import java.text.SimpleDateFormat
import java.util.Locale

/** An amount with two decimals and its currency, euro when none is given: 1234.5 -> "1.234,50 €". */
fun Double.formatAmount(currency: String? = null): String =
    String.format(Locale.ITALY, "%,.2f %s", this, currency ?: "€")

/** A yyyy-MM-dd date as dd/MM/yyyy; a text in another form stays as it is. */
fun String.formatDate(): String =
    runCatching { SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).format(SimpleDateFormat("yyyy-MM-dd", Locale.ITALY).parse(this)!!) }
        .getOrDefault(this)

/** A code as a label: "SWITCH_IN" -> "Switch in". */
fun String.toLabel(): String = replace('_', ' ').lowercase(Locale.ITALY).replaceFirstChar { it.titlecase(Locale.ITALY) }
