/*
 * Converts APIResponseMatches to and from JSON. The property model maps to the key Model, and the
 * inherited code, serverProcessingTime and version map to capitalized keys. fromJson reads keys in
 * any order into locals and passes only model to a constructor. It then copies the other three
 * onto the result, keeping the built values for keys that never appeared. The first read without
 * Model caches the reflective default-filling constructor for later reads.
 */
package com.minerel.minerel.database

import com.minerel.minerel.database.models.Match
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes APIResponseMatches, whose model is a list of Match; the layout matches the
 * other list responses.
 */
class APIResponseMatchesJsonAdapter(moshi: Moshi) : JsonAdapter<APIResponseMatches>() {
    private val options: JsonReader.Options = JsonReader.Options.of("Model", "Code", "ServerProcessingTime", "Version")

    /**
     * The parameterized type lets Moshi turn each array element into a Match.
     */
    private val nullableListOfMatchAdapter: JsonAdapter<List<Match>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Match::class.java), emptySet(), "Model")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "Code")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "ServerProcessingTime")

    override fun toString(): String {
        return "GeneratedJsonAdapter(APIResponseMatches)"
    }

    override fun fromJson(reader: JsonReader): APIResponseMatches {
        reader.beginObject()
        var model: List<Match>? = null
        // Starts at -1 (all defaults wanted); reading model clears bit 0, giving -2.
        var mask0 = -1
        // Null means the key was absent; an explicit JSON null throws instead.
        var code: Int? = null
        var serverProcessingTime: Double? = null
        var version: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume an unmatched name, so skipName must run before
                    // skipValue.
                    reader.skipValue()
                }
                0 -> {
                    model = nullableListOfMatchAdapter.fromJson(reader)
                    // A duplicate Model key clears the same bit again, and the later value
                    // replaces the earlier one.
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    // Code, ServerProcessingTime and Version leave the mask alone because they are
                    // set after construction, not through the constructor.
                    code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Code", "Code", reader)
                }
                2 -> {
                    serverProcessingTime = doubleAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("ServerProcessingTime", "ServerProcessingTime", reader)
                }
                3 -> {
                    version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Version", "Version", reader)
                }
            }
        }
        reader.endObject()
        // -2 means model was read, so the direct constructor is used with no defaults to apply.
        return if (mask0 == -2) {
            APIResponseMatches(
                model = model
            ).apply {
                // The elvis keeps the constructed object's value when the key was missing.
                this.code = code ?: this.code
                this.serverProcessingTime = serverProcessingTime ?: this.serverProcessingTime
                this.version = version ?: this.version
            }
        } else {
            // Example: a body with only Version 2 leaves mask0 at -1, so this path runs, model
            // takes its default null, and version becomes 2.
            val localConstructor: Constructor<APIResponseMatches> =
                this.constructorRef ?: APIResponseMatches::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the lookup order: model, the mask whose bit 0 still marks model as
            // defaulted, then null for the marker.
            localConstructor.newInstance(
                model,
                mask0,
                null
            ).apply {
                this.code = code ?: this.code
                this.serverProcessingTime = serverProcessingTime ?: this.serverProcessingTime
                this.version = version ?: this.version
            }
        }
    }

    /**
     * Throws on null input; all four names are always written, in the order model, code,
     * serverProcessingTime, version.
     */
    override fun toJson(writer: JsonWriter, value_: APIResponseMatches?) {
        if (value_ == null) {
            // Null input throws; nullSafe is needed to write JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Model")
        nullableListOfMatchAdapter.toJson(writer, value_.model)
        writer.name("Code")
        intAdapter.toJson(writer, value_.code)
        writer.name("ServerProcessingTime")
        doubleAdapter.toJson(writer, value_.serverProcessingTime)
        writer.name("Version")
        intAdapter.toJson(writer, value_.version)
        writer.endObject()
    }

    /**
     * Filled on the first read without Model; concurrent first reads may each store an equal
     * constructor, and volatile makes the stored one visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<APIResponseMatches>? = null
}
