/*
 * Converts APIResponseInitializationToken to and from a JSON object with the keys Model, Code,
 * ServerProcessingTime and Version. fromJson gathers the four values into locals and builds the
 * object through its constructor with Model alone. It then assigns the three inherited values on
 * the result. toJson writes all four keys in a fixed order. The reflective default constructor,
 * looked up on the first read that lacks Model, is cached in constructorRef and reused by later
 * reads.
 */
package com.minerel.minerel.database

import com.minerel.minerel.database.models.GeographicLocation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class APIResponseInitializationTokenJsonAdapter(moshi: Moshi) : JsonAdapter<APIResponseInitializationToken>() {
    /**
     * Branch numbers in fromJson follow the positions of these names: 0 model, 1 code, 2
     * ServerProcessingTime, 3 Version.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Model", "Code", "ServerProcessingTime", "Version")

    private val nullableGeographicLocationAdapter: JsonAdapter<GeographicLocation?> =
        moshi.adapter(GeographicLocation::class.java, emptySet(), "Model")

    /**
     * One Int adapter serves both Code and Version.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "Code")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "ServerProcessingTime")

    override fun toString(): String {
        return "GeneratedJsonAdapter(APIResponseInitializationToken)"
    }

    override fun fromJson(reader: JsonReader): APIResponseInitializationToken {
        reader.beginObject()
        var Model: GeographicLocation? = null
        // Bit 0 is the only bit used: it stays set while Model is missing, so -1 asks the
        // synthetic constructor to apply Model's default.
        var mask0 = -1
        // Null in these three locals means the key was absent, since a JSON null throws below and
        // never lands here.
        var code: Int? = null
        var serverProcessingTime: Double? = null
        var version: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName returns -1 without consuming the name, so both the name and its
                    // value must be skipped to leave the reader on the next key.
                    reader.skipValue()
                }
                0 -> {
                    Model = nullableGeographicLocationAdapter.fromJson(reader)
                    // A repeated Model key clears the same bit again and the last value wins.
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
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
        // -2 is -1 with only bit 0 cleared, which is the case where Model was read.
        return if (mask0 == -2) {
            APIResponseInitializationToken(
                Model = Model
            ).apply {
                // Code, ServerProcessingTime and Version are not constructor parameters, so when a
                // key is absent the object keeps the value it was built with.
                this.Code = code ?: this.Code
                this.ServerProcessingTime = serverProcessingTime ?: this.ServerProcessingTime
                this.Version = version ?: this.Version
            }
        } else {
            // Example: a body with only Code 5 leaves mask0 at -1, so this constructor fills Model
            // with its default null and Code becomes 5 afterwards.
            val localConstructor: Constructor<APIResponseInitializationToken> =
                this.constructorRef ?: APIResponseInitializationToken::class.java.getDeclaredConstructor(
                    GeographicLocation::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the marker parameter.
            localConstructor.newInstance(
                Model,
                mask0,
                null
            ).apply {
                this.Code = code ?: this.Code
                this.ServerProcessingTime = serverProcessingTime ?: this.ServerProcessingTime
                this.Version = version ?: this.Version
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: APIResponseInitializationToken?) {
        if (value_ == null) {
            // Null input throws; wrapping this adapter with nullSafe lets a null be written as
            // JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Model")
        nullableGeographicLocationAdapter.toJson(writer, value_.Model)
        writer.name("Code")
        intAdapter.toJson(writer, value_.Code)
        writer.name("ServerProcessingTime")
        doubleAdapter.toJson(writer, value_.ServerProcessingTime)
        writer.name("Version")
        intAdapter.toJson(writer, value_.Version)
        writer.endObject()
    }

    /**
     * Concurrent first reads may each look up and store the constructor; volatile makes a stored
     * one visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<APIResponseInitializationToken>? = null
}
