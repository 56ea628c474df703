/*
 * Converts APIResponse to and from a JSON object with the keys Code, Version and
 * ServerProcessingTime, all three passed through its constructor. fromJson records which keys were
 * read in a bit mask. It calls the plain constructor only when all three were present. Otherwise
 * it uses a cached reflective constructor that fills the missing ones with their Kotlin defaults.
 */
package com.minerel.minerel.database

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class APIResponseJsonAdapter(moshi: Moshi) : JsonAdapter<APIResponse>() {
    /**
     * Option order sets the branch numbers: 0 Code, 1 Version, 2 ServerProcessingTime, unlike the
     * subclass adapters, where Model comes first.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Code", "Version", "ServerProcessingTime")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "Code")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "ServerProcessingTime")

    override fun toString(): String {
        return "GeneratedJsonAdapter(APIResponse)"
    }

    override fun fromJson(reader: JsonReader): APIResponse {
        // Non-null placeholders are needed because the synthetic constructor takes primitives; its
        // mask makes it ignore the values of missing keys.
        var code: Int? = 0
        var version: Int? = 0
        var serverProcessingTime: Double? = 0.0
        reader.beginObject()
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Code", "Code", reader)
                    // Each key clears its own bit: Code 1, Version 2, ServerProcessingTime 4.
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Version", "Version", reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    serverProcessingTime = doubleAdapter.fromJson(
                            reader) ?: throw
                            Util.unexpectedNull("ServerProcessingTime", "ServerProcessingTime", reader)
                    mask0 = mask0 and (4.inv())
                }
            }
        }
        reader.endObject()
        // With all three keys read, -1 and not 1, 2 and 4 gives -8. The !! checks cannot fail,
        // since the locals start non-null and a JSON null throws.
        return if (mask0 == -8) {
            APIResponse(code!!, version!!,
                serverProcessingTime!!
            )
        } else {
            val localConstructor: Constructor<APIResponse> =
                this.constructorRef ?: APIResponse::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // Example: with only Code and Version read, mask0 is -4. Bit 2 is still set, so
            // ServerProcessingTime takes its default and the 0.0 placeholder is ignored.
            localConstructor.newInstance(
                code,
                version,
                serverProcessingTime,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: APIResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, and each one is always present.
        writer.beginObject()
        writer.name("Code")
        intAdapter.toJson(writer, value_.Code)
        writer.name("Version")
        intAdapter.toJson(writer, value_.Version)
        writer.name("ServerProcessingTime")
        doubleAdapter.toJson(writer, value_.ServerProcessingTime)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<APIResponse>? = null
}
