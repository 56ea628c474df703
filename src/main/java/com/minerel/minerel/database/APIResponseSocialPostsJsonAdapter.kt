/*
 * Maps a JSON object to APIResponseSocialPosts and back for Moshi, handing the Model list to a
 * List<Topic> adapter supplied by the Moshi instance. fromJson gathers each recognised value into
 * a local nullable and records in mask0 whether Model appeared. It then chooses a constructor from
 * that mask and overlays the scalar fields. toJson emits the same four names in a fixed order. The
 * reflective constructor cache is the only state kept between calls.
 */
package com.minerel.minerel.database

import com.minerel.minerel.database.models.Topic
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes the four wire names model, code, serverProcessingTime and version; only model
 * goes through the constructor, the other three are assigned after construction.
 */
class APIResponseSocialPostsJsonAdapter(moshi: Moshi) : JsonAdapter<APIResponseSocialPosts>() {
    /**
     * The position of each name is what selectName returns, so this order must stay in step with
     * the branches 0 to 3 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "Model", 
            "Code", 
            "ServerProcessingTime", 
            "Version")
    /**
     * A parameterized List<Topic> type keeps the element type at runtime, so each list item is
     * decoded by the Topic adapter.
     */
    private val nullableListOfTopicAdapter: JsonAdapter<List<Topic>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Topic::class.java), emptySet(), "Model")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "Code")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "ServerProcessingTime")

    @Volatile
    private var constructorRef: Constructor<APIResponseSocialPosts>? = null

    override fun fromJson(reader: JsonReader): APIResponseSocialPosts {
        var Model: List<Topic>? = null
        var Code: Int? = null
        var ServerProcessingTime: Double? = null
        var Version: Int? = null
        // Bit 0 is cleared once Model has been read
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    Model = nullableListOfTopicAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> Code = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("Code", "Code", reader)
                2 -> ServerProcessingTime = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ServerProcessingTime", "ServerProcessingTime", reader)
                3 -> Version = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("Version", "Version", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When Model is present, mask0 == -2 and the plain constructor is used. For {"Code":200},
        // mask0 stays -1, so the defaults constructor gets (null, -1, null). A JSON null for Model
        // still clears the bit.
        val result: APIResponseSocialPosts = if (mask0 == 1.inv()) {
            APIResponseSocialPosts(
                    Model = Model
            )
        } else {
            // Missing parameters are filled in by the synthetic defaults constructor
            val localConstructor: Constructor<APIResponseSocialPosts> = this.constructorRef
                    ?: APIResponseSocialPosts::class.java.getDeclaredConstructor(List::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(Model, mask0, null)
        }
        // A scalar absent from the JSON stays null here, and the object's existing value is kept;
        // a repeated key keeps its last value.
        return result.apply {
            this.code = Code ?: this.code
            this.serverProcessingTime = ServerProcessingTime ?: this.serverProcessingTime
            this.version = Version ?: this.version
        }
    }

    /**
     * model is written even when null, while code, serverProcessingTime and version are always
     * written as numbers.
     */
    override fun toJson(writer: JsonWriter, value_: APIResponseSocialPosts?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Model")
        nullableListOfTopicAdapter.toJson(writer, value_.Model)
        writer.name("Code")
        intAdapter.toJson(writer, value_.code)
        writer.name("ServerProcessingTime")
        doubleAdapter.toJson(writer, value_.serverProcessingTime)
        writer.name("Version")
        intAdapter.toJson(writer, value_.version)
        writer.endObject()
    }

    /**
     * 44 is the exact length: 21 for "GeneratedJsonAdapter(", 22 for the class name and 1 for ')'.
     */
    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("APIResponseSocialPosts").append(')')
        }
}
