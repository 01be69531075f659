package it.melvaro.product.document

/** The kinds of document a member can upload, by the code the configuration lists them with. */
class DocumentTypes private constructor() {
    enum class Type(val code: String) { IDENTITY("CI"), FISCAL_CODE("CF"), BANK_DETAILS("IBAN"), EXPENSES("SPESE"), OTHER("ALTRO") }

    val types: Map<String, Type> = Type.values().associateBy { it.code }

    companion object {
        val instance = DocumentTypes()
    }
}
