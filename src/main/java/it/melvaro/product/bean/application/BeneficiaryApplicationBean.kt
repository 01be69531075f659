package it.melvaro.product.bean.application

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.previnet.w_argon.R

/**
 * The member's designated beneficiaries: natural and legal persons, the barcode of a change
 * request still pending, and the informative note shown above them.
 */
class BeneficiaryApplicationBean(
    val barcode: String? = null,
    val legalPersons: MutableList<LegalPerson>? = null,
    var naturalPersons: MutableList<NaturalPerson>? = null,
    val desc_notaInformativa: String? = null
) : ApplicationBean

/** A beneficiary: its order (rank), its relationship code to the member and its share in percent. */
interface IBeneficiary : Parcelable {
    val order: Int
    val relationship: String?
    val percentage: Double

    /** The name the list and the chart show. */
    fun displayName(context: Context): String

    override fun describeContents() = 0
}

/** A person designated as beneficiary, or the legitimate heirs when nobody is designated. */
class NaturalPerson(
    val name: String? = null,
    val surname: String? = null,
    val fiscalCode: String? = null,
    override val order: Int = 1,
    override val relationship: String? = null,
    override val percentage: Double = 0.0,
    val isLegitimateHeir: Boolean = false
) : IBeneficiary {
    override fun displayName(context: Context) =
        if (isLegitimateHeir) context.getString(R.string.beneficiary_legitimate_heir)
        else listOfNotNull(name, surname).joinToString(" ")

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(surname)
        dest.writeString(fiscalCode)
        dest.writeInt(order)
        dest.writeString(relationship)
        dest.writeDouble(percentage)
        dest.writeInt(if (isLegitimateHeir) 1 else 0)
    }

    companion object {
        /** The heirs by law, who take the whole position in first order. */
        fun buildLegitimateHeir() = NaturalPerson(order = 1, percentage = 100.0, isLegitimateHeir = true)

        @JvmField
        val CREATOR = object : Parcelable.Creator<NaturalPerson> {
            override fun createFromParcel(p: Parcel) = NaturalPerson(
                p.readString(), p.readString(), p.readString(), p.readInt(), p.readString(), p.readDouble(), p.readInt() == 1
            )

            override fun newArray(size: Int) = arrayOfNulls<NaturalPerson>(size)
        }
    }
}

/** A company or body designated as beneficiary. */
class LegalPerson(
    val companyName: String? = null,
    val vatNumber: String? = null,
    override val order: Int = 1,
    override val relationship: String? = null,
    override val percentage: Double = 0.0
) : IBeneficiary {
    override fun displayName(context: Context) = companyName.orEmpty()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(companyName)
        dest.writeString(vatNumber)
        dest.writeInt(order)
        dest.writeString(relationship)
        dest.writeDouble(percentage)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LegalPerson> {
            override fun createFromParcel(p: Parcel) =
                LegalPerson(p.readString(), p.readString(), p.readInt(), p.readString(), p.readDouble())

            override fun newArray(size: Int) = arrayOfNulls<LegalPerson>(size)
        }
    }
}
