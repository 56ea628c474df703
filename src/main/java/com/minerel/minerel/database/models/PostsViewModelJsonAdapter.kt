/*
 * Converts PostsViewModel to and from a JSON object with the keys "Topics" and "Comments",
 * delegating each list to a List<Topic> or List<Comment> adapter obtained from Moshi. fromJson
 * records the keys it saw in a bit mask and calls the plain constructor when both appeared.
 * Otherwise it uses a default-argument constructor found by reflection and cached in
 * constructorRef. toJson always writes both keys.
 */
package com.minerel.minerel.database.models

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

internal class PostsViewModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostsViewModel>() {
    @Volatile
    private var constructorRef: Constructor<PostsViewModel>? = null

    private val options: JsonReader.Options = JsonReader.Options.of(
        "Topics", "Comments"
    )

    /**
     * Types.newParameterizedType builds the List<Topic> type, so Moshi returns an adapter that
     * decodes each element as a Topic.
     */
    private val nullableListOfTopicAdapter: JsonAdapter<List<Topic>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Topic::class.java),
        emptySet(), "Topics"
    )

    private val nullableListOfCommentAdapter: JsonAdapter<List<Comment>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Comment::class.java),
        emptySet(), "Comments"
    )

    override fun toString(): String = "GeneratedJsonAdapter(PostsViewModel)"

    override fun fromJson(reader: JsonReader): PostsViewModel {
        var topics: List<Topic>? = null
        var comments: List<Comment>? = null
        // A bit still set means the matching field was absent from the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is "Topics" and 1 is "Comments", matching their order in options.
            when (reader.selectName(options)) {
                0 -> {
                    // Unlike the Picture adapter, a null here is accepted: an explicit JSON null
                    // stores null and still clears bit 0.
                    topics = nullableListOfTopicAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }

                1 -> {
                    comments = nullableListOfCommentAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with bits 0 and 1 cleared, meaning both keys were seen. Example: if
        // only "Topics" is present, mask0 is left as 0xfffffffe, so the path below runs and
        // comments takes its declared default, null.
        if (mask0 == 0xfffffffc.toInt()) {
            return PostsViewModel(topics, comments)
        }
        // Some fields were absent: the synthetic default constructor fills them from the mask
        val localConstructor: Constructor<PostsViewModel> = this.constructorRef
            ?: PostsViewModel::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Arguments are both lists, then the mask that marks which ones take defaults, then null
        // for the marker parameter.
        return localConstructor.newInstance(topics, comments, mask0, null)
    }

    /**
     * Both keys are written even when a list is null; what a null list turns into is up to the
     * list adapters and the writer.
     */
    override fun toJson(writer: JsonWriter, value: PostsViewModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Topics")
        nullableListOfTopicAdapter.toJson(writer, value.topics)

        writer.name("Comments")
        nullableListOfCommentAdapter.toJson(writer, value.comments)
        writer.endObject()
    }
}
