package it.melvaro.product.utils

import androidx.databinding.ObservableField

/**
 * A form field's error: the message to show, the observable the layout shows it through, and an
 * optional validator (text, error observable, message) -> valid. Without a validator a blank text
 * is the error.
 */
class FieldError(
    val message: String,
    val observable: ObservableField<String> = ObservableField(),
    val validator: ((String, ObservableField<String>, String) -> Boolean)? = null
) {
    /** Checks the text and sets or clears the error shown for it. */
    fun validate(text: String?): Boolean {
        val value = text ?: ""
        if (validator != null) return validator(value, observable, message)
        observable.set(if (value.isBlank()) message else null)
        return value.isNotBlank()
    }

    companion object {
        /** Valid when the text matches one of the list's values. */
        fun <T> validateAgainstList(
            list: List<T>, text: String, errorField: ObservableField<String>, errorText: String,
            matches: (T, String) -> Boolean
        ): Boolean {
            val valid = list.any { matches(it, text) }
            errorField.set(if (valid) null else errorText)
            return valid
        }
    }
}
