package it.melvaro.product.uploaddocuments

import androidx.databinding.ObservableField

/**
 * Checks the form of an Italian fiscal code (16 characters: surname, name, birth date and place,
 * check letter; digits may be replaced by their letters) and shows the message when it fails.
 */
object FiscalCodeValidator : (String, ObservableField<String>, String) -> Boolean {
    private val form = Regex("[A-Z]{6}[0-9LMNPQRSTUV]{2}[ABCDEHLMPRST][0-9LMNPQRSTUV]{2}[A-Z][0-9LMNPQRSTUV]{3}[A-Z]")

    override fun invoke(text: String, error: ObservableField<String>, message: String): Boolean {
        val valid = form.matches(text.trim().uppercase())
        error.set(if (valid) null else message)
        return valid
    }
}
