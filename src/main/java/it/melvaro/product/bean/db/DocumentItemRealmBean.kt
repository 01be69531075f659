package it.melvaro.product.bean.db

/** The stored document's sections and MIME types, by the type strings the server uses. */
class DocumentItemRealmBean {
    enum class DOCSECTION(val type: String) { ME("ME"), MODULES("MODULES"), INFO("INFO"), REPORTS("REPORTS") }

    enum class MIMETYPE(val type: String) { PDF("application/pdf") }
}
