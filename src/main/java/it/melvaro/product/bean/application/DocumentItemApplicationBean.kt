/*
 * Holds one member document in mutable fields and lets it travel in a Parcel. writeToParcel writes
 * the five strings and then the date, and the CREATOR companion reads them back in that same
 * sequence. The list and file classes wrap a section's documents and a downloaded file.
 */
package it.melvaro.product.bean.application

import android.os.Parcel
import android.os.Parcelable
import it.melvaro.product.bean.application.basebean.ApplicationBean
import java.io.File

/** A document of the member: barcode, section (DOCSECTION type), type, MIME type, date (ms) and description. */
class DocumentItemApplicationBean : ApplicationBean, Parcelable {
    var barcode: String? = null
    var docSection: String? = null
    var type: String? = null
    var mimeType: String? = null
    var date: Long? = null
    var description: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Description goes before date, not in declaration order; createFromParcel must keep this
        // exact sequence or every field shifts.
        listOf(barcode, docSection, type, mimeType, description).forEach { dest.writeString(it) }
        // writeValue keeps a null date apart from zero, which writeLong could not.
        dest.writeValue(date)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<DocumentItemApplicationBean> {
        override fun createFromParcel(source: Parcel) = DocumentItemApplicationBean().apply {
            barcode = source.readString()
            docSection = source.readString()
            type = source.readString()
            mimeType = source.readString()
            description = source.readString()
            date = source.readValue(Long::class.java.classLoader) as Long?
        }

        override fun newArray(size: Int) = arrayOfNulls<DocumentItemApplicationBean>(size)
    }
}

/** The documents of a section. */
class DocumentListApplicationBean(val documents: List<DocumentItemApplicationBean>) : ApplicationBean

/** A document's downloaded file. */
class DocumentFileApplicationBean(val file: File) : ApplicationBean
