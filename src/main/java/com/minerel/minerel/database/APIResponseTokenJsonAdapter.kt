/*
 * Reads and writes APIResponseToken as a JSON object for Moshi, relying on the adapter Moshi
 * provides for APIToken. Parsing runs a single loop over names, storing each recognised value in a
 * local and marking in mask0 whether Model was present; unknown names are discarded. The mask
 * decides between a direct constructor call and a reflective call to the defaults constructor.
 * Serialization writes the four names in the order listed in options.
 */
package com.minerel.minerel.database

import com.minerel.minerel.database.models.APIToken
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * model is a single APIToken object; code, serverProcessingTime and version are set after
 * construction.
 */
class APIResponseTokenJsonAdapter(moshi: Moshi) : JsonAdapter<APIResponseToken>() {
    /**
     * selectName matches against these names and returns the index, or -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "Model", 
            "Code", 
            "ServerProcessingTime", 
            "Version")
    private val nullableAPITokenAdapter: JsonAdapter<APIToken?> = moshi.adapter(APIToken::class.java, emptySet(), "Model")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "Code")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "ServerProcessingTime")

    /**
     * The reflective lookup is costly, so the first result is cached; it is volatile so one thread
     * sees another's cached value.
     */
    @Volatile
    private var constructorRef: Constructor<APIResponseToken>? = null

    override fun fromJson(reader: JsonReader): APIResponseToken {
        var Model: APIToken? = null
        var Code: Int? = null
        var ServerProcessingTime: Double? = null
        var Version: Int? = null
        // Bit 0 is cleared once Model has been read
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unlike the scalars, Model accepts JSON null and still counts as present.
            when (reader.selectName(options)) {
                0 -> {
                    Model = nullableAPITokenAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                // Absent and null differ for Code: absent leaves the field as constructed, while a
                // null value throws.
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
        // 1.inv() is -2, the mask with only bit 0 cleared; reaching it means the one constructor
        // parameter came from JSON.
        val result: APIResponseToken = if (mask0 == 1.inv()) {
            APIResponseToken(
                    Model = Model
            )
        } else {
            // Missing parameters are filled in by the synthetic defaults constructor
            val localConstructor: Constructor<APIResponseToken> = this.constructorRef
                    ?: APIResponseToken::class.java.getDeclaredConstructor(APIToken::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The null third argument fills the marker slot; mask0 of -1 marks Model as omitted.
            localConstructor.newInstance(Model, mask0, null)
        }
        return result.apply {
            this.code = Code ?: this.code
            this.serverProcessingTime = ServerProcessingTime ?: this.serverProcessingTime
            this.version = Version ?: this.version
        }
    }

    override fun toJson(writer: JsonWriter, value_: APIResponseToken?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys come out as Model, Code, ServerProcessingTime and Version regardless of the order
        // they were read in.
        writer.beginObject()
        writer.name("Model")
        nullableAPITokenAdapter.toJson(writer, value_.Model)
        writer.name("Code")
        intAdapter.toJson(writer, value_.code)
        writer.name("ServerProcessingTime")
        doubleAdapter.toJson(writer, value_.serverProcessingTime)
        writer.name("Version")
        intAdapter.toJson(writer, value_.version)
        writer.endObject()
    }

    /**
     * The capacity is a starting size for the builder; the result is
     * "GeneratedJsonAdapter(APIResponseToken)".
     */
    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("APIResponseToken").append(')')
        }
}
