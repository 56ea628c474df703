package com.minerel.minerel.database.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@Keep
@JsonClass(generateAdapter = true)
data class Comment(
    @Json(name = "AAX1")
    val ID: Long = 0,
    @Json(name = "A2")
    val Creator: Long = 0,
    @Json(name = "A3")
    val Score: Long = 0,
    @Json(name = "A4")
    val ParentID: Long = 0,
    @Json(name = "A5")
    val MainTopicID: Long = 0,
    @Json(name = "A6")
    val TLCID: Long = 0,
    @Json(name = "A7")
    val PostDate: Date? = null,
    @Json(name = "A8")
    val UserDisplayName: String = "",
    @Json(name = "B1")
    val CreatorName: String = "",
    @Json(name = "B2")
    val CreatorDOB: Date? = null,
    @Json(name = "B3")
    val CreatorLocation: String = "",
    @Json(name = "B4")
    val CreatorGender: Int = 0,
    @Json(name = "B5")
    var Text: String = "",
    @Json(name = "B6")
    var Depth: Long = 0,
    @Json(name = "B7")
    val Deleted: Int = 0,
    val Children: MutableList<Comment>? = null,
    @Json(name = "B8")
    val SmallThumbnailLocation: String = "",
    @Json(name = "B9")
    val Topic: String = "",
    @Json(name = "C1")
    var Upvotes: Long = 0,
    @Json(name = "C2")
    var Downvotes: Long = 0,
    @Json(name = "C3")
    var Vote: Int = 0,
    @Json(name = "C4")
    val HideLocation: Int = 0,
    @Json(name = "C5")
    val Anonymous: Int = 0,
    @Json(name = "C6")
    val HideAge: Int = 0,
    @Json(name = "C7")
    val AnonymousUID: Long = 0,
    var ShownInSocialTab: Boolean = false,
    var MediaID: Long = 0,
    var MediaDuration: Int = 0,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Comment> = Creator()
    }

    /**
     * Named Creator like the Long property Creator; inside createFromParcel the local val Creator
     * shadows only the value, not this class.
     */
    class Creator : Parcelable.Creator<Comment> {
        override fun createFromParcel(parcel: Parcel): Comment {
            val ID = parcel.readLong()
            val Creator = parcel.readLong()
            val Score = parcel.readLong()
            val ParentID = parcel.readLong()
            val MainTopicID = parcel.readLong()
            val TLCID = parcel.readLong()
            val PostDate = parcel.readSerializable() as Date?
            val UserDisplayName = parcel.readString()
            val CreatorName = parcel.readString()
            val CreatorDOB = parcel.readSerializable() as Date?
            val CreatorLocation = parcel.readString()
            val CreatorGender = parcel.readInt()
            val Text = parcel.readString()
            val Depth = parcel.readLong()
            val Deleted = parcel.readInt()
            val children: MutableList<Comment>?
            val first = parcel.readInt()
            // A flag of 0 restores null rather than an empty list, keeping null and empty distinct
            // across the round trip.
            children = if (first == 0) {
                null
            } else {
                val list = parcel.readInt()
                // Each child is read with the same CREATOR, consuming its full nested block before
                // the next sibling; a count of 3 reads three complete Comment records in order.
                MutableList(list) {
                    CREATOR.createFromParcel(parcel)
                }
            }
            val SmallThumbnailLocation = parcel.readString()
            val Topic = parcel.readString()
            val Upvotes = parcel.readLong()
            val Downvotes = parcel.readLong()
            val Vote = parcel.readInt()
            val HideLocation = parcel.readInt()
            val Anonymous = parcel.readInt()
            val HideAge = parcel.readInt()
            val AnonymousUID = parcel.readLong()
            // Stored as 1 or 0 because the value is written with writeInt; any nonzero int reads
            // back as true.
            val shownInSocialTab = parcel.readInt() != 0
            val mediaID = parcel.readLong()
            val mediaDuration = parcel.readInt()
            return Comment(
                ID,
                Creator,
                Score,
                ParentID,
                MainTopicID,
                TLCID,
                PostDate,
                UserDisplayName = UserDisplayName!!,
                CreatorName = CreatorName!!,
                CreatorDOB = CreatorDOB,
                CreatorLocation = CreatorLocation!!,
                CreatorGender = CreatorGender,
                Text = Text!!,
                Depth = Depth,
                Deleted = Deleted,
                Children = children,
                SmallThumbnailLocation = SmallThumbnailLocation!!,
                Topic = Topic!!,
                Upvotes = Upvotes,
                Downvotes = Downvotes,
                Vote = Vote,
                HideLocation = HideLocation,
                Anonymous = Anonymous,
                HideAge = HideAge,
                AnonymousUID = AnonymousUID,
                ShownInSocialTab = shownInSocialTab,
                MediaID = mediaID,
                MediaDuration = mediaDuration,
            )
        }

        override fun newArray(size: Int): Array<Comment?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * No file descriptors are written, so 0 is returned.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match createFromParcel exactly, since Parcel data carries no field
     * names; adding, removing or reordering a write without the matching read shifts every later
     * value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(ID)
        parcel.writeLong(Creator)
        parcel.writeLong(Score)
        parcel.writeLong(ParentID)
        parcel.writeLong(MainTopicID)
        parcel.writeLong(TLCID)
        // PostDate and CreatorDOB go through writeSerializable, which accepts null and reads back
        // as null, so both stay nullable.
        parcel.writeSerializable(PostDate)
        parcel.writeString(UserDisplayName)
        parcel.writeString(CreatorName)
        parcel.writeSerializable(CreatorDOB)
        parcel.writeString(CreatorLocation)
        parcel.writeInt(CreatorGender)
        parcel.writeString(Text)
        parcel.writeLong(Depth)
        parcel.writeInt(Deleted)
        // Children is written as a presence flag (0 or 1), then a count, then each child inline
        // through its own writeToParcel, so nesting recurses to any depth; an empty list writes 1
        // then 0, unlike null.
        if (Children == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(Children.size)
            Children.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeString(SmallThumbnailLocation)
        parcel.writeString(Topic)
        parcel.writeLong(Upvotes)
        parcel.writeLong(Downvotes)
        parcel.writeInt(Vote)
        parcel.writeInt(HideLocation)
        parcel.writeInt(Anonymous)
        parcel.writeInt(HideAge)
        parcel.writeLong(AnonymousUID)
        parcel.writeInt(if (ShownInSocialTab) 1 else 0)
        parcel.writeLong(MediaID)
        parcel.writeInt(MediaDuration)
    }
}
