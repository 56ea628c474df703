/*
 * Converts a JSON object to APIResponseSummary and back for Moshi, with Model handled by the
 * adapter Moshi supplies for ProfileBasicsViewModel. fromJson reads names in any order, keeps each
 * value in a local variable and clears bit 0 of mask0 when Model is seen. After the object ends,
 * it builds the result through the plain or the defaults constructor and then assigns Code,
 * ServerProcessingTime and Version. toJson writes the names back in a fixed order.
 */
package com.minerel.minerel.database

import com.minerel.minerel.database.models.ProfileBasicsViewModel
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class APIResponseSummaryJsonAdapter(moshi: Moshi) : JsonAdapter<APIResponseSummary>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
            "Model", 
            "Code", 
            "ServerProcessingTime", 
            "Version")
    /**
     * A single object, not a list, so the class is passed directly with no parameterized type.
     */
    private val nullableProfileBasicsViewModelAdapter: JsonAdapter<ProfileBasicsViewModel?> = moshi.adapter(ProfileBasicsViewModel::class.java, emptySet(), "Model")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "Code")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "ServerProcessingTime")

    @Volatile
    private var constructorRef: Constructor<APIResponseSummary>? = null

    override fun fromJson(reader: JsonReader): APIResponseSummary {
        var Model: ProfileBasicsViewModel? = null
        var Code: Int? = null
        var ServerProcessingTime: Double? = null
        var Version: Int? = null
        // Bit 0 is cleared once Model has been read
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    Model = nullableProfileBasicsViewModelAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                // A null for Code, as for the other scalars, throws rather than being stored.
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
        // For example, {"Version":3} never clears bit 0, so mask0 is -1 and the reflective path
        // runs with Model left at its default.
        val result: APIResponseSummary = if (mask0 == 1.inv()) {
            APIResponseSummary(
                    Model = Model
            )
        } else {
            // Missing parameters are filled in by the synthetic defaults constructor
            val localConstructor: Constructor<APIResponseSummary> = this.constructorRef
                    ?: APIResponseSummary::class.java.getDeclaredConstructor(ProfileBasicsViewModel::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(Model, mask0, null)
        }
        // A null local means the name was absent, so the value the object was built with stays.
        return result.apply {
            this.code = Code ?: this.code
            this.serverProcessingTime = ServerProcessingTime ?: this.serverProcessingTime
            this.version = Version ?: this.version
        }
    }

    override fun toJson(writer: JsonWriter, value_: APIResponseSummary?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Model")
        nullableProfileBasicsViewModelAdapter.toJson(writer, value_.Model)
        writer.name("Code")
        intAdapter.toJson(writer, value_.code)
        writer.name("ServerProcessingTime")
        doubleAdapter.toJson(writer, value_.serverProcessingTime)
        writer.name("Version")
        intAdapter.toJson(writer, value_.version)
        writer.endObject()
    }

    /**
     * The capacity only sizes the builder up front; the string grows as needed.
     */
    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("APIResponseSummary").append(')')
        }
}
