package it.melvaro.product.extension.view

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText

/** Set-ups of the form fields: captions that are read only, amount inputs and text watchers. */
object EditTextUtils {
    /** A caption: shown like a label, neither focusable nor editable. */
    fun applyCaptionStyle(editText: EditText) {
        editText.isFocusable = false
        editText.isCursorVisible = false
        editText.keyListener = null
        editText.background = null
    }

    /** A decimal amount input; [onChanged] gets each new text. */
    fun setupAmountInput(editText: EditText, onChanged: (String) -> Unit) {
        editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        watch(editText, onChanged)
    }

    /** Calls [onChanged] with the field's text after each change. */
    fun watch(editText: EditText, onChanged: (String) -> Unit) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = onChanged(s?.toString() ?: "")
        })
    }
}
