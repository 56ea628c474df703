/*
 * Holds one community record that is read from JSON under the short keys A1 to B2 and also passed
 * between Android components as a Parcelable. A Parcel carries no field names, so writeToParcel
 * and Creator.createFromParcel must handle the fields in exactly the same order and encoding. The
 * platform finds the Creator through the CREATOR field. Nullable numbers are written as an int
 * flag, and the value follows only when it is present.
 */
package com.minerel.minerel.database.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Every constructor parameter has a default, so JSON that lacks any key can still be decoded
 * through the default-mask path in CommunityJsonAdapter. The Json names are the wire keys and must
 * stay in step with that adapter.
 */
@Keep
@JsonClass(generateAdapter = true)
data class Community(

        // CommunityID.
        @Json(name = "A1") val ID: Long = 0,

        // Name.
        @Json(name = "A2") val Name: String = "",

        // Description.
        @Json(name = "A3") val Description: String = "",

        // MemberDesignation.
        @Json(name = "A4") val MemberDesignation: String = "",

        // Latitude.
        @Json(name = "A5") val Latitude: Float? = null,

        // Longitude.
        @Json(name = "A6") val Longitude: Float? = null,

        // JoinCondition.
        @Json(name = "A7") val JoinCondition: Int? = null,

        // JoinParameter.
        @Json(name = "A8") val JoinParameter: String? = null,

        // CreationDate.
        @Json(name = "A9") val CreationDate: Date? = null,

        // ExpirationTimeInMinutes.
        @Json(name = "B1") val ExpirationTimeInMinutes: Int = 0,

        // Suggested.
        @Json(name = "B2") val Suggested: Int = 0

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(ID)
        parcel.writeString(Name)
        parcel.writeString(Description)
        parcel.writeString(MemberDesignation)
        // Flag 0 means null, and nothing more is written. Flag 1 is followed by the float, so
        // Latitude = 12.5f puts 1 and then 12.5 into the parcel.
        Latitude.let { Latitude ->
            if (Latitude == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeFloat(Latitude)
            }
        }
        Longitude.let { Longitude ->
            if (Longitude == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeFloat(Longitude)
            }
        }
        JoinCondition.let { JoinCondition ->
            if (JoinCondition == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(JoinCondition)
            }
        }
        parcel.writeString(JoinParameter)
        // The Date goes through Java serialization, which records null as well as a value, so no
        // separate flag is needed here.
        parcel.writeSerializable(CreationDate)
        parcel.writeInt(ExpirationTimeInMinutes)
        parcel.writeInt(Suggested)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Community> {
        override fun createFromParcel(parcel: Parcel): Community {
            // The reads mirror writeToParcel step for step. The three non-null strings were
            // written from non-null properties, so the !! fails only if the parcel layout does not
            // match writeToParcel.
            return Community(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readFloat()
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readFloat()
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    },
                    parcel.readString(),
                    parcel.readSerializable() as Date?,
                    parcel.readInt(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Community?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Community> = Creator()
    }

}
