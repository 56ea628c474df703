/*
 * Picture holds one stored picture's record: its ids, the original image and four thumbnail
 * variants (each with a location, width and height), five flags, and an optional upload date.
 * Moshi maps it to and from JSON using the short keys in the @Json annotations. Parcelable support
 * flattens it into a Parcel field by field. createFromParcel must read exactly the order and types
 * that writeToParcel writes, so any new field must be added at the same position in both methods.
 */
package com.minerel.minerel.database.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.Date
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With the generated adapter, a key missing from the JSON leaves that property at its Kotlin
 * default, such as 0, an empty string, false, or a null date.
 */
@JsonClass(generateAdapter = true)
@Keep
data class Picture(
    @Json(name = "ID") val id: Long = 0,
    @Json(name = "A1") val albumID: Long = 0,
    @Json(name = "A2") val userID: Long = 0,
    @Json(name = "A3") val pictureLocation: String = "",
    @Json(name = "A4") val pictureComment: String = "",
    @Json(name = "A5") val pictureWidth: Int = 0,
    @Json(name = "A6") val pictureHeight: Int = 0,
    @Json(name = "A7") var midThumbnailLocation: String = "",
    @Json(name = "A8") val midThumbnailWidth: Int = 0,
    @Json(name = "A9") val midThumbnailHeight: Int = 0,
    @Json(name = "B1") var smallThumbnailLocation: String = "",
    @Json(name = "B2") val smallThumbnailWidth: Int = 0,
    @Json(name = "B3") val smallThumbnailHeight: Int = 0,
    @Json(name = "B4") val largeThumbnailLocation: String = "",
    @Json(name = "B5") val largeThumbnailWidth: Int = 0,
    @Json(name = "B6") val largeThumbnailHeight: Int = 0,
    @Json(name = "B7") val aspectRatioThumbnailLocation: String = "",
    @Json(name = "B8") val aspectRatioThumbnailWidth: Int = 0,
    @Json(name = "B9") val aspectRatioThumbnailHeight: Int = 0,
    @Json(name = "C1") val foundFace: Boolean = false,
    @Json(name = "C2") val isProfile: Boolean = false,
    @Json(name = "C3") val emptyPlaceholder: Boolean = false,
    @Json(name = "C4") val acceptableForProfile: Boolean = false,
    @Json(name = "C5") val verifiedPicture: Boolean = false,
    @Json(name = "UploadDate") val uploadDate: Date? = null
) : Parcelable {

    // Fields are written in constructor order, which is the order createFromParcel reads them back
    // as positional arguments.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(albumID)
        parcel.writeLong(userID)
        parcel.writeString(pictureLocation)
        parcel.writeString(pictureComment)
        parcel.writeInt(pictureWidth)
        parcel.writeInt(pictureHeight)
        // midThumbnailLocation and smallThumbnailLocation are vars, so the value written is
        // whatever they hold when the parcel is made.
        parcel.writeString(midThumbnailLocation)
        parcel.writeInt(midThumbnailWidth)
        parcel.writeInt(midThumbnailHeight)
        parcel.writeString(smallThumbnailLocation)
        parcel.writeInt(smallThumbnailWidth)
        parcel.writeInt(smallThumbnailHeight)
        parcel.writeString(largeThumbnailLocation)
        parcel.writeInt(largeThumbnailWidth)
        parcel.writeInt(largeThumbnailHeight)
        parcel.writeString(aspectRatioThumbnailLocation)
        parcel.writeInt(aspectRatioThumbnailWidth)
        parcel.writeInt(aspectRatioThumbnailHeight)
        // Each flag is stored as an int and decoded with != 0; for example, true is written as 1
        // and read back as true.
        parcel.writeInt(if (foundFace) 1 else 0)
        parcel.writeInt(if (isProfile) 1 else 0)
        parcel.writeInt(if (emptyPlaceholder) 1 else 0)
        parcel.writeInt(if (acceptableForProfile) 1 else 0)
        parcel.writeInt(if (verifiedPicture) 1 else 0)
        // uploadDate is the only nullable field, so it goes through writeSerializable, which
        // carries null; readSerializable then gives back null or a Date.
        parcel.writeSerializable(uploadDate)
    }

    // Returns 0 because no field is a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // The companion is named CREATOR so Android can find the static CREATOR field it needs to
    // rebuild Picture objects.
    companion object CREATOR : Parcelable.Creator<Picture> {
        override fun createFromParcel(parcel: Parcel): Picture {
            // The !! on each readString assumes the parcel came from writeToParcel, where the
            // string properties are non-null. A null string at any of those positions throws here.
            return Picture(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readSerializable() as Date?
            )
        }

        /**
         * Returns an array of nulls of the requested size, for the framework to fill.
         */
        override fun newArray(size: Int): Array<Picture?> {
            return arrayOfNulls(size)
        }
    }
}
