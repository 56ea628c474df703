/*
 * Maps APIResponsePasswordResetOptions to and from JSON for Moshi. Reading walks the object's keys
 * once, sends each recognised key to its child adapter, and skips the rest. Once the object
 * closes, it builds the response around Model and overwrites the inherited Code,
 * ServerProcessingTime and Version only when the JSON contained them. Writing always outputs the
 * four keys in the order Model, Code, ServerProcessingTime, Version. The child adapters come from
 * Moshi once, when this adapter is created.
 */
package com.minerel.minerel.database

import com.minerel.minerel.database.models.PasswordResetOptions
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class APIResponsePasswordResetOptionsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<APIResponsePasswordResetOptions>() {

    /**
     * selectName returns a position in this list, which the when arms in fromJson hard-code as 0
     * to 3; adding or moving a name needs a matching arm.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Model",
        "Code",
        "ServerProcessingTime",
        "Version")

    private val nullablePasswordResetOptionsAdapter: JsonAdapter<PasswordResetOptions?> =
        moshi.adapter<PasswordResetOptions?>(PasswordResetOptions::class.java, emptySet(), "Model")

    /**
     * Used for both Code and Version because the two share the non-null Int type.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
        "Code")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
        emptySet(), "ServerProcessingTime")

    override fun fromJson(reader: JsonReader): APIResponsePasswordResetOptions {
        var model: PasswordResetOptions? = null
        var code: Int? = null
        var serverProcessingTime: Double? = null
        // Each local is null until its key is read, which is how the code later tells an absent
        // key from a present one; a repeated key keeps the last value.
        var version: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> model = nullablePasswordResetOptionsAdapter.fromJson(reader)
                1 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Code",
                    "Code", reader)
                // Only a present but null value triggers the JsonDataException; leaving the key
                // out is allowed.
                2 -> serverProcessingTime = doubleAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("ServerProcessingTime", "ServerProcessingTime", reader)
                3 -> version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Version",
                    "Version", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return APIResponsePasswordResetOptions(
            model
        ).apply {
            // Absent keys fall back to the value the object got at construction. For example,
            // {"Model":null,"Code":0} yields a null Model and code 0, and the other two fields
            // keep their defaults.
            this.code = code ?: this.code
            this.serverProcessingTime = serverProcessingTime ?: this.serverProcessingTime
            this.version = version ?: this.version
        }
    }

    override fun toJson(writer: JsonWriter, value: APIResponsePasswordResetOptions?) {
        // A null response cannot be written here; wrapping the adapter with nullSafe is the way to
        // allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Model")
        nullablePasswordResetOptionsAdapter.toJson(writer, value.Model)
        writer.name("Code")
        intAdapter.toJson(writer, value.code)
        writer.name("ServerProcessingTime")
        doubleAdapter.toJson(writer, value.serverProcessingTime)
        writer.name("Version")
        intAdapter.toJson(writer, value.version)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(APIResponsePasswordResetOptions)"
}
