package it.melvaro.product.bean.application

import android.os.Parcel
import android.os.Parcelable
import it.melvaro.product.bean.application.basebean.ApplicationBean

/**
 * A contribution received but not yet invested: its operation, dates (yyyy-MM-dd), amounts and the
 * reason it waits. Parcelable, so a page's arguments can carry it.
 */
class NotInvestedItemApplicationBean(
    val operationType: String? = null,
    val operationSubType: String? = null,
    val dateCompetence: String? = null,
    val dateReceived: String? = null,
    val grossAmount: Double? = null,
    val netAmount: Double? = null,
    val currency: String? = null,
    val reason: String? = null
) : ApplicationBean, Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) =
        listOf(operationType, operationSubType, dateCompetence, dateReceived, grossAmount, netAmount, currency, reason)
            .forEach { dest.writeValue(it) }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<NotInvestedItemApplicationBean> {
        override fun createFromParcel(p: Parcel) = NotInvestedItemApplicationBean(
            p.readValue(null) as String?, p.readValue(null) as String?, p.readValue(null) as String?,
            p.readValue(null) as String?, p.readValue(null) as Double?, p.readValue(null) as Double?,
            p.readValue(null) as String?, p.readValue(null) as String?
        )

        override fun newArray(size: Int) = arrayOfNulls<NotInvestedItemApplicationBean>(size)
    }
}

/** The member's contributions not yet invested, newest first. */
class NotInvestedListApplicationBean(val items: List<NotInvestedItemApplicationBean>) : ApplicationBean
