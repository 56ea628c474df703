/*
 * Defines a comment record that Moshi builds from JSON through the short key names in the @Json
 * annotations, and that Android can pass between components as a Parcelable. writeToParcel writes
 * every field in one fixed order, and Creator.createFromParcel reads them back in that same order,
 * so any field added, removed or moved must change in both places. Replies nest through children,
 * and both directions handle them recursively.
 */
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
    val creator: Long = 0,
    @Json(name = "A3")
    val score: Long = 0,
    @Json(name = "A4")
    val ParentID: Long = 0,
    @Json(name = "A5")
    val MainTopicID: Long = 0,
    @Json(name = "A6")
    val TLCID: Long = 0,
    @Json(name = "A7")
    val postDate: Date? = null,
    @Json(name = "A8")
    val userDisplayName: String = "",
    @Json(name = "B1")
    val creatorName: String = "",
    @Json(name = "B2")
    val CreatorDOB: Date? = null,
    @Json(name = "B3")
    val CreatorLocation: String = "",
    @Json(name = "B4")
    val creatorGender: Int = 0,
    @Json(name = "B5")
    var text: String = "",
    @Json(name = "B6")
    var depth: Long = 0,
    @Json(name = "B7")
    val deleted: Int = 0,
    @Json(name = "Children") val children: List<Comment>? = null,
    @Json(name = "B8")
    val smallThumbnailLocation: String = "",
    @Json(name = "B9")
    val topic: String = "",
    @Json(name = "C1")
    var upvotes: Long = 0,
    @Json(name = "C2")
    var downvotes: Long = 0,
    @Json(name = "C3")
    var vote: Int = 0,
    @Json(name = "C4")
    val hideLocation: Int = 0,
    @Json(name = "C5")
    val anonymous: Int = 0,
    @Json(name = "C6")
    val hideAge: Int = 0,
    @Json(name = "C7")
    val anonymousUID: Long = 0,
    @Json(name = "ShownInSocialTab") var shownInSocialTab: Boolean = false,
    @Json(name = "MediaID") var mediaID: Long = 0,
    @Json(name = "MediaDuration") var mediaDuration: Int = 0,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Comment> = Creator()
    }

    class Creator : Parcelable.Creator<Comment> {
        /**
         * The reads must follow writeToParcel's order and types exactly; reading one slot as the
         * wrong type or out of turn shifts every later field.
         */
        override fun createFromParcel(parcel: Parcel): Comment {
            val ID = parcel.readLong()
            val Creator = parcel.readLong()
            val score = parcel.readLong()
            val ParentID = parcel.readLong()
            val MainTopicID = parcel.readLong()
            val TLCID = parcel.readLong()
            // The cast to Date? accepts the null that writeSerializable stored for a missing date.
            val postDate = parcel.readSerializable() as Date?
            val userDisplayName = parcel.readString()
            val creatorName = parcel.readString()
            val CreatorDOB = parcel.readSerializable() as Date?
            val CreatorLocation = parcel.readString()
            val creatorGender = parcel.readInt()
            val text = parcel.readString()
            val depth = parcel.readLong()
            val deleted = parcel.readInt()
            val children: MutableList<Comment>?
            val first = parcel.readInt()
            children = if (first == 0) {
                null
            } else {
                val list = parcel.readInt()
                // Each child is read through CREATOR, so it consumes exactly the slots its own
                // writeToParcel produced. For example, flag 1 and count 2 read two whole Comments,
                // including their own children, before smallThumbnailLocation.
                MutableList(list) {
                    CREATOR.createFromParcel(parcel)
                }
            }
            val smallThumbnailLocation = parcel.readString()
            val topic = parcel.readString()
            val upvotes = parcel.readLong()
            val downvotes = parcel.readLong()
            val vote = parcel.readInt()
            val hideLocation = parcel.readInt()
            val anonymous = parcel.readInt()
            val hideAge = parcel.readInt()
            val anonymousUID = parcel.readLong()
            // The boolean travels as an int, and any non-zero value reads as true.
            val shownInSocialTab = parcel.readInt() != 0
            val mediaID = parcel.readLong()
            val mediaDuration = parcel.readInt()
            // The !! on the strings holds for parcels written by writeToParcel, since every String
            // field is non-null. A parcel whose string slot is null would throw
            // NullPointerException here.
            return Comment(
                ID,
                Creator,
                score,
                ParentID,
                MainTopicID,
                TLCID,
                postDate,
                userDisplayName = userDisplayName!!,
                creatorName = creatorName!!,
                CreatorDOB = CreatorDOB,
                CreatorLocation = CreatorLocation!!,
                creatorGender = creatorGender,
                text = text!!,
                depth = depth,
                deleted = deleted,
                children = children,
                smallThumbnailLocation = smallThumbnailLocation!!,
                topic = topic!!,
                upvotes = upvotes,
                downvotes = downvotes,
                vote = vote,
                hideLocation = hideLocation,
                anonymous = anonymous,
                hideAge = hideAge,
                anonymousUID = anonymousUID,
                shownInSocialTab = shownInSocialTab,
                mediaID = mediaID,
                mediaDuration = mediaDuration,
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, for Android to fill with
         * entries.
         */
        override fun newArray(size: Int): Array<Comment?> {
            return arrayOfNulls(size)
        }
    }

    // Returns 0 because no file descriptors are written into the parcel.
    override fun describeContents(): Int {
        return 0
    }

    // The flags value is passed on unchanged to every child's writeToParcel.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(ID)
        parcel.writeLong(creator)
        parcel.writeLong(score)
        parcel.writeLong(ParentID)
        parcel.writeLong(MainTopicID)
        parcel.writeLong(TLCID)
        // postDate and creatorDOB go through writeSerializable, which accepts null and reads back
        // as null, so both stay nullable.
        parcel.writeSerializable(postDate)
        parcel.writeString(userDisplayName)
        parcel.writeString(creatorName)
        parcel.writeSerializable(CreatorDOB)
        parcel.writeString(CreatorLocation)
        parcel.writeInt(creatorGender)
        parcel.writeString(text)
        parcel.writeLong(depth)
        parcel.writeInt(deleted)
        // children is written as a presence flag (0 or 1), then a count, then each child inline
        // through its own writeToParcel, so nesting recurses to any depth; an empty list writes 1
        // then 0, unlike null.
        if (children == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(children.size)
            children.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeString(smallThumbnailLocation)
        parcel.writeString(topic)
        parcel.writeLong(upvotes)
        parcel.writeLong(downvotes)
        parcel.writeInt(vote)
        parcel.writeInt(hideLocation)
        parcel.writeInt(anonymous)
        parcel.writeInt(hideAge)
        parcel.writeLong(anonymousUID)
        // The boolean is written as 1 or 0 to match the int that createFromParcel reads back.
        parcel.writeInt(if (shownInSocialTab) 1 else 0)
        parcel.writeLong(mediaID)
        // mediaDuration is the last slot, so a reader must stop after this int to leave the parcel
        // positioned for whatever follows.
        parcel.writeInt(mediaDuration)
    }
}
