/*
 * Converts TopicViewModel to and from a JSON object with the keys Comments, TopicID, CommentCount,
 * Reply and Topic. Each value is handled by a Moshi adapter built once in the constructor.
 * fromJson records in a bit mask which keys appeared. When all five appeared it calls the
 * constructor directly; otherwise it calls the Kotlin default-argument constructor by reflection,
 * so missing fields keep their declared defaults. toJson always writes all five keys in a fixed
 * order.
 */
package com.minerel.minerel.database.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * TopicViewModel class adapter for JSON to class model
 *
 * @param moshi moshi class helper for json to kotlin class data
 * @see Moshi
 */
class TopicViewModelJsonAdapter(moshi: Moshi) : JsonAdapter<TopicViewModel>() {
    /**
     * The index of each name here is what selectName returns, so this order must match the when
     * branches in fromJson.
     */
    private val options = JsonReader.Options.of(
        "Comments", "TopicID", "CommentCount",
        "Reply", "Topic"
    )

    private val nullableListOfCommentAdapter =
        moshi.adapter<List<Comment>?>(
            Types.newParameterizedType(List::class.java, Comment::class.java),
            emptySet(), "Comments"
        )

    /**
     * TopicID and CommentCount share this adapter; a JSON null for either makes fromJson throw
     * instead of falling back to zero.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType, emptySet(),
        "TopicID"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "Reply"
    )

    private val nullableTopicAdapter =
        moshi.adapter<Topic>(Topic::class.java, emptySet(), "topic")

    @Volatile
    private var constructorRef: Constructor<TopicViewModel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TopicViewModel)"

    override fun fromJson(reader: JsonReader): TopicViewModel {
        // All bits start set; reading a key clears its bit, so any bit still set marks a parameter
        // that should take its default.
        var mask0 = -1
        reader.beginObject()

        var comments: List<Comment>? = null
        var topicID: Long? = 0L
        var commentCount: Long? = 0L
        var reply: String? = null
        var topic: Topic? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // It's the json key label:
                0 -> {
                    comments = nullableListOfCommentAdapter.fromJson(reader)
                    // An explicit JSON null for Comments is accepted and still counts as present,
                    // clearing bit 1.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    topicID = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("TopicID", "TopicID", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    commentCount = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("CommentCount",
                            "CommentCount", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    reply = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("Reply",
                            "Reply", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    topic = nullableTopicAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // -32 is -1 with bits 1, 2, 4, 8 and 16 cleared, meaning every key was read. If only
        // TopicID and Reply are present, -1 and ~2 and ~8 gives -11, and the reflective path is
        // taken.
        return if (mask0 == -32) {
            // All parameters
            TopicViewModel(comments,
                topicID!!, commentCount!!, reply as String, topic)
        } else {
            // The synthetic constructor takes the five fields, then the mask, then a marker; set
            // mask bits make it use the declared defaults, so a mask of -11 defaults comments,
            // CommentCount and topic.
            val constructorRef = this.constructorRef ?: TopicViewModel::class.java.getDeclaredConstructor(
                List::class.java, Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType, String::class.java, Topic::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

            constructorRef.newInstance(comments,
                topicID, commentCount, reply, topic, mask0,
                null)
        }
    }

    /**
     * A null value throws here; wrapping the adapter with nullSafe() handles null before this
     * method is reached.
     */
    override fun toJson(writer: JsonWriter, value: TopicViewModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("Comments")
        nullableListOfCommentAdapter.toJson(writer, value.comments)
        writer.name("TopicID")
        longAdapter.toJson(writer, value.TopicID)
        writer.name("CommentCount")
        longAdapter.toJson(writer, value.CommentCount)
        writer.name("Reply")
        stringAdapter.toJson(writer, value.Reply)
        writer.name("Topic")
        nullableTopicAdapter.toJson(writer, value.topic)

        writer.endObject()
    }
}
