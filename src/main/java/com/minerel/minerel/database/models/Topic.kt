/*
 * Topic carries one post two ways: Moshi builds it from server JSON through the short keys in its
 * @Json annotations, and Android moves it between components as a Parcelable. writeToParcel and
 * Creator.createFromParcel are two halves of one positional format, with no field names or version
 * marker in the parcel. The order of writes must therefore match the order of reads and the order
 * of the constructor parameters exactly. Adding, removing or reordering a field means changing all
 * three places together; otherwise later values land in the wrong fields or a read runs past the
 * data.
 */
package com.minerel.minerel.database.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * A social post (topic) as the server sends it in the social feed, a user's posts and a topic's
 * page. The fields and their JSON names are the ones TopicJsonAdapter reads.
 */
@Keep
@JsonClass(generateAdapter = true)
data class Topic(
    @Json(name = "A1") var ID: Long = 0L,
    @Json(name = "A2") var groupID: Long = 0L,
    @Json(name = "A3") var title: String = "",
    @Json(name = "A4") var userDisplayName: String = "",
    @Json(name = "SoftBlocked") var softBlocked: Boolean = false,
    @Json(name = "A5") var upvotes: Long = 0L,
    @Json(name = "A6") var downvotes: Long = 0L,
    @Json(name = "A7") var category: Int = 0,
    @Json(name = "A8") var text: String = "",
    @Json(name = "B1") var link: String = "",
    @Json(name = "B2") var postDate: Date? = null,
    @Json(name = "B3") var userID: Long = 0L,
    @Json(name = "B4") var latitude: Float = 0f,
    @Json(name = "B5") var longitude: Float = 0f,
    @Json(name = "B6") var comments: Long = 0L,
    @Json(name = "B7") var anonymous: Int = 0,
    @Json(name = "B8") var allowAnonymous: Int = 0,
    @Json(name = "B9") var forceAnonymous: Int = 0,
    @Json(name = "C1") var tag: String = "",
    @Json(name = "C2") var groupName: String = "",
    @Json(name = "C3") var username: String = "",
    @Json(name = "C4") var location: String = "",
    @Json(name = "C5") var dateOfBirth: Date? = null,
    @Json(name = "C6") var gender: Int = 0,
    @Json(name = "C7") var smallThumbnailLocation: String = "",
    @Json(name = "C8") var smallThumbnailHeight: Int = 0,
    @Json(name = "C9") var smallThumbnailWidth: Int = 0,
    @Json(name = "D1") var country: String = "",
    @Json(name = "D2") var score: Double = 0.0,
    @Json(name = "D3") var vote: Int = 0,
    @Json(name = "D4") var squadID: Long = 0L,
    @Json(name = "D5") var maxParticipants: Int = 0,
    @Json(name = "D6") var visibility: Int = 0,
    @Json(name = "D7") var participants: Int = 0,
    @Json(name = "D8") var hideLocation: Int = 0,
    @Json(name = "D9") var distance: Float = 0f,
    @Json(name = "E1") var hideAge: Int = 0,
    @Json(name = "E3") var hideLastOnline: Int = 0,
    @Json(name = "E4") var imageID: Long = 0L,
    @Json(name = "E5") var imageWidth: Int = 0,
    @Json(name = "E6") var imageHeight: Int = 0,
    @Json(name = "IsGroupChatSuggestion") var isGroupChatSuggestion: Boolean = false,
    @Json(name = "MediaID") var mediaID: Long = 0L,
    @Json(name = "MediaDuration") var mediaDuration: Int = 0,
    @Json(name = "FullPost") var fullPost: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Fields are written in declaration order; the Creator reads them back in the same order.
        // Booleans go as 1 or 0, the dates through writeSerializable, which accepts null.
        parcel.writeLong(ID)
        parcel.writeLong(groupID)
        // String fields are non-null types, so writeString never writes null here, which the
        // Creator's readString()!! depends on.
        parcel.writeString(title)
        parcel.writeString(userDisplayName)
        // The Creator turns this back with readInt() != 0, so only 0 reads as false.
        parcel.writeInt(if (softBlocked) 1 else 0)
        parcel.writeLong(upvotes)
        parcel.writeLong(downvotes)
        parcel.writeInt(category)
        parcel.writeString(text)
        parcel.writeString(link)
        // Read back with readSerializable() as Date?, which keeps a null date null.
        parcel.writeSerializable(postDate)
        parcel.writeLong(userID)
        parcel.writeFloat(latitude)
        parcel.writeFloat(longitude)
        parcel.writeLong(comments)
        parcel.writeInt(anonymous)
        parcel.writeInt(allowAnonymous)
        parcel.writeInt(forceAnonymous)
        parcel.writeString(tag)
        parcel.writeString(groupName)
        parcel.writeString(username)
        parcel.writeString(location)
        parcel.writeSerializable(dateOfBirth)
        parcel.writeInt(gender)
        parcel.writeString(smallThumbnailLocation)
        parcel.writeInt(smallThumbnailHeight)
        parcel.writeInt(smallThumbnailWidth)
        parcel.writeString(country)
        // score is the only Double; readDouble must sit at the same position in the Creator, right
        // after country.
        parcel.writeDouble(score)
        parcel.writeInt(vote)
        parcel.writeLong(squadID)
        parcel.writeInt(maxParticipants)
        parcel.writeInt(visibility)
        parcel.writeInt(participants)
        parcel.writeInt(hideLocation)
        // distance, like latitude and longitude, is a Float and must be read with readFloat at
        // this same position.
        parcel.writeFloat(distance)
        parcel.writeInt(hideAge)
        parcel.writeInt(hideLastOnline)
        parcel.writeLong(imageID)
        parcel.writeInt(imageWidth)
        parcel.writeInt(imageHeight)
        parcel.writeInt(if (isGroupChatSuggestion) 1 else 0)
        parcel.writeLong(mediaID)
        parcel.writeInt(mediaDuration)
        // fullPost is the last value written, so the Creator's final readInt() != 0 must stay last
        // too.
        parcel.writeInt(if (fullPost) 1 else 0)
    }

    // 0 means no field holds a file descriptor, which holds for the numbers, strings and dates
    // here.
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Topic> {
        override fun createFromParcel(parcel: Parcel): Topic {
            // Arguments are positional, one per constructor parameter, and each read consumes
            // exactly what the matching write produced: readLong for Long, readInt for Int and
            // Boolean flags, then readFloat, readDouble, readString and readSerializable.
            return Topic(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as Date?,
                parcel.readLong(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as Date?,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        /**
         * The framework fills the returned array; every slot starts as null.
         */
        override fun newArray(size: Int): Array<Topic?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Topic> = Creator()
    }
}
