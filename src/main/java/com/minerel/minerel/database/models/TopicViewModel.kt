/*
 * Holds one topic with its comments, reply text and counts, read from JSON keys set by the Moshi
 * annotations, and is also an Android Parcelable. writeToParcel and Creator.createFromParcel must
 * use the same field order: comments, TopicID, CommentCount, Reply, topic. Each nullable object is
 * preceded by an int flag saying whether it is present.
 */
package com.minerel.minerel.database.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.ArrayList

@Keep
@JsonClass(generateAdapter = true)
data class TopicViewModel(
    @Json(name = "Comments") var comments: List<Comment>? = null,
    var TopicID: Long = 0L,
    var CommentCount: Long = 0L,
    var Reply: String = "",
    @Json(name = "Topic") var topic: Topic? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are preceded by a flag: 0 for null, 1 for present
        val comments = this.comments
        if (comments == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The list size is written before the elements so the reader knows how many Comment
            // records to rebuild.
            parcel.writeInt(comments.size)
            for (comment in comments) {
                comment.writeToParcel(parcel, flags)
            }
        }
        parcel.writeLong(TopicID)
        parcel.writeLong(CommentCount)
        parcel.writeString(Reply)
        val topic = this.topic
        if (topic == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            topic.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TopicViewModel> {
        override fun createFromParcel(parcel: Parcel): TopicViewModel {
            val comments: ArrayList<Comment>?
            if (parcel.readInt() == 0) {
                comments = null
            } else {
                val size = parcel.readInt()
                // Presizing to the written count avoids regrowth; a count of zero gives an empty
                // list, which differs from the null case signalled by a leading 0 flag.
                comments = ArrayList(size)
                for (i in 0 until size) {
                    comments.add(Comment.CREATOR.createFromParcel(parcel))
                }
            }
            val topicID = parcel.readLong()
            val commentCount = parcel.readLong()
            // Reply is written from a non-null String property, so a parcel produced by
            // writeToParcel holds a string here.
            val reply = parcel.readString()!!
            val topic = if (parcel.readInt() != 0) Topic.CREATOR.createFromParcel(parcel) else null
            return TopicViewModel(comments, topicID, commentCount, reply, topic)
        }

        override fun newArray(size: Int): Array<TopicViewModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopicViewModel> = Creator()
    }
}
