/*
 * Converts APIResponseLocations to and from a JSON object with the keys Model, Code,
 * ServerProcessingTime and Version. Only Model goes through the constructor, tracked by bit 0 of a
 * mask. The three inherited values are assigned on the built object and left untouched when
 * absent. A reflective constructor, used when Model is missing so Kotlin supplies its default, is
 * looked up once and kept in constructorRef. toJson writes every key.
 */
package com.minerel.minerel.database

import com.minerel.minerel.database.models.Location
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class APIResponseLocationsJsonAdapter(moshi: Moshi) : JsonAdapter<APIResponseLocations>() {
    private val options: JsonReader.Options = JsonReader.Options.of("Model", "Code", "ServerProcessingTime", "Version")

    /**
     * Built as List of Location so Moshi parses each array element with the Location adapter; the
     * constructor lookup below uses raw List because the element type is erased.
     */
    private val nullableListOfLocationAdapter: JsonAdapter<List<Location>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Location::class.java), emptySet(), "Model")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "Code")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "ServerProcessingTime")

    override fun toString(): String {
        return "GeneratedJsonAdapter(APIResponseLocations)"
    }

    override fun fromJson(reader: JsonReader): APIResponseLocations {
        reader.beginObject()
        var Model: List<Location>? = null
        // Only bit 0 is tracked, for Model; -1 means Model is still unread.
        var mask0 = -1
        var code: Int? = null
        // Stays null unless the key appears, because a JSON null for it throws instead.
        var serverProcessingTime: Double? = null
        var version: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name must be consumed before the value, since selectName leaves an
                    // unmatched name unread.
                    reader.skipValue()
                }
                0 -> {
                    Model = nullableListOfLocationAdapter.fromJson(reader)
                    // An explicit JSON null for Model still clears the bit and passes null to the
                    // plain constructor.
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
        // Example: a body with Model and Version gives mask0 -2, so the plain constructor runs and
        // Version is assigned afterwards.
        return if (mask0 == -2) {
            APIResponseLocations(
                Model = Model
            ).apply {
                // A missing key keeps the value the object was built with instead of writing null.
                this.Code = code ?: this.Code
                this.ServerProcessingTime = serverProcessingTime ?: this.ServerProcessingTime
                this.Version = version ?: this.Version
            }
        } else {
            // The parameter types must follow the synthetic constructor's order: Model, the int
            // mask, then the marker.
            val localConstructor: Constructor<APIResponseLocations> =
                this.constructorRef ?: APIResponseLocations::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // mask0 here is -1, so bit 0 tells the constructor to use Model's default; the null
            // argument fills the marker slot.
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

    /**
     * model is written even when null, giving "Model": null in the output.
     */
    override fun toJson(writer: JsonWriter, value_: APIResponseLocations?) {
        // Null input throws; nullSafe is the way to accept it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Model")
        nullableListOfLocationAdapter.toJson(writer, value_.Model)
        writer.name("Code")
        intAdapter.toJson(writer, value_.Code)
        writer.name("ServerProcessingTime")
        doubleAdapter.toJson(writer, value_.ServerProcessingTime)
        writer.name("Version")
        intAdapter.toJson(writer, value_.Version)
        writer.endObject()
    }

    /**
     * Several threads may race to fill this on the first read; volatile makes a stored constructor
     * visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<APIResponseLocations>? = null
}
