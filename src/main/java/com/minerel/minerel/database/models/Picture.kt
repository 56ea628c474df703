package com.minerel.minerel.database.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.Date
import l9.Json
import l9.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Picture(
    val ID: Long = 0,
    @Json(name = "A1") val AlbumID: Long = 0,
    @Json(name = "A2") val UserID: Long = 0,
    @Json(name = "A3") val PictureLocation: String = "",
    @Json(name = "A4") val PictureComment: String = "",
    @Json(name = "A5") val PictureWidth: Int = 0,
    @Json(name = "A6") val PictureHeight: Int = 0,
    @Json(name = "A7") val MidThumbnailLocation: String = "",
    @Json(name = "A8") val MidThumbnailWidth: Int = 0,
    @Json(name = "A9") val MidThumbnailHeight: Int = 0,
    @Json(name = "B1") val SmallThumbnailLocation: String = "",
    @Json(name = "B2") val SmallThumbnailWidth: Int = 0,
    @Json(name = "B3") val SmallThumbnailHeight: Int = 0,
    @Json(name = "B4") val LargeThumbnailLocation: String = "",
    @Json(name = "B5") val LargeThumbnailWidth: Int = 0,
    @Json(name = "B6") val LargeThumbnailHeight: Int = 0,
    @Json(name = "B7") val AspectRatioThumbnailLocation: String = "",
    @Json(name = "B8") val AspectRatioThumbnailWidth: Int = 0,
    @Json(name = "B9") val AspectRatioThumbnailHeight: Int = 0,
    @Json(name = "C1") val FoundFace: Boolean = false,
    @Json(name = "C2") val IsProfile: Boolean = false,
    @Json(name = "C3") val EmptyPlaceholder: Boolean = false,
    @Json(name = "C4") val AcceptableForProfile: Boolean = false,
    @Json(name = "C5") val VerifiedPicture: Boolean = false,
    val UploadDate: Date? = null
) : Parcelable {

    /**
     * The write order here is the wire format that CREATOR reads back; the four thumbnail groups
     * each go location, width, height.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(ID)
        parcel.writeLong(AlbumID)
        parcel.writeLong(UserID)
        parcel.writeString(PictureLocation)
        parcel.writeString(PictureComment)
        parcel.writeInt(PictureWidth)
        parcel.writeInt(PictureHeight)
        parcel.writeString(MidThumbnailLocation)
        parcel.writeInt(MidThumbnailWidth)
        parcel.writeInt(MidThumbnailHeight)
        parcel.writeString(SmallThumbnailLocation)
        parcel.writeInt(SmallThumbnailWidth)
        parcel.writeInt(SmallThumbnailHeight)
        parcel.writeString(LargeThumbnailLocation)
        parcel.writeInt(LargeThumbnailWidth)
        parcel.writeInt(LargeThumbnailHeight)
        parcel.writeString(AspectRatioThumbnailLocation)
        parcel.writeInt(AspectRatioThumbnailWidth)
        parcel.writeInt(AspectRatioThumbnailHeight)
        // Parcel has no boolean writer in this code, so each flag is sent as 1 or 0, and the
        // reader treats any nonzero value as true.
        parcel.writeInt(if (FoundFace) 1 else 0)
        parcel.writeInt(if (IsProfile) 1 else 0)
        parcel.writeInt(if (EmptyPlaceholder) 1 else 0)
        parcel.writeInt(if (AcceptableForProfile) 1 else 0)
        parcel.writeInt(if (VerifiedPicture) 1 else 0)
        // UploadDate is the only nullable field, so it goes through writeSerializable, which
        // carries null; readSerializable then gives back null or a Date.
        parcel.writeSerializable(UploadDate)
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Picture> {
        override fun createFromParcel(parcel: Parcel): Picture {
            // Arguments are positional, so each read must come in the same order and type as the
            // matching write in writeToParcel; adding or moving a field means changing both places
            // together.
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
         * Slots start as null and are filled later by the caller.
         */
        override fun newArray(size: Int): Array<Picture?> {
            return arrayOfNulls(size)
        }
    }
}
