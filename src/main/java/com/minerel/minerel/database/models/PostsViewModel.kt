/*
 * Holds an optional list of topics and an optional list of comments. Moshi reads and writes them
 * under the JSON keys "Topics" and "Comments", and Android can pass the object between components
 * as a Parcelable. writeToParcel and Creator.createFromParcel must agree on one layout: for each
 * list, a presence int, then, if present, its size and each element written by that element's own
 * writeToParcel.
 */
package com.minerel.minerel.database.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class PostsViewModel(

    @Json(name = "Topics") var topics: List<Topic>? = null,

    @Json(name = "Comments") var comments: List<Comment>? = null

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: topics = [t1, t2] and comments = null writes 1, 2, t1's data, t2's data, then 0. An
     * empty list writes 1, 0 and reads back as an empty list, not null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        val topics = this.topics
        if (topics == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)

            parcel.writeInt(topics.size)
            for (item in topics)
                item.writeToParcel(parcel, flags)
        }

        val comments = this.comments
        if (comments == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)

            parcel.writeInt(comments.size)
            for (item in comments)
                item.writeToParcel(parcel, flags)
        }
    }

    class Creator : Parcelable.Creator<PostsViewModel> {
        override fun createFromParcel(parcel: Parcel): PostsViewModel {
            // Reads in exactly the order writeToParcel wrote. An element reader that consumes more
            // or less than its writer produced shifts everything read after it.
            val values = parcel.readInt()

            var topicsList: ArrayList<Topic>? = null

            if (values != 0) {
                val size = parcel.readInt()
                topicsList = ArrayList(size)
                for (i in 0 until size)
                    topicsList.add(Topic.CREATOR.createFromParcel(parcel))
            }

            val values2 = parcel.readInt()
            var commentsList: ArrayList<Comment>? = null

            if (values2 != 0) {
                val size = parcel.readInt()
                commentsList = ArrayList(size)
                for (i in 0 until size)
                    commentsList.add(Comment.CREATOR.createFromParcel(parcel))
            }

            return PostsViewModel(
                topics = topicsList,
                comments = commentsList
            )
        }

        override fun newArray(size: Int): Array<PostsViewModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostsViewModel> = Creator()
    }
}
