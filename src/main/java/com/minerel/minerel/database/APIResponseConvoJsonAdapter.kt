/*
 * Maps between JSON and APIResponseConvo, whose Model is a MessageThreadViewModel. fromJson reads
 * the keys into locals, then builds the object from Model and copies the numeric fields onto it.
 * Keys that are absent fall back to the defaults in APIResponse. toJson writes the four keys in a
 * fixed order, and the nested adapter and the number adapters are shared by both directions.
 */
package com.minerel.minerel.database

import com.minerel.minerel.database.models.MessageThreadViewModel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

public class APIResponseConvoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<APIResponseConvo>() {
    /**
     * selectName returns the position of the name in this list, or -1 if it is not listed, and the
     * when below branches on those numbers.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Model", "Code",
        "ServerProcessingTime", "Version")

    private val nullableMessageThreadViewModelAdapter: JsonAdapter<MessageThreadViewModel?> =
        moshi.adapter(MessageThreadViewModel::class.java, emptySet(), "Model")

    /**
     * One Int adapter serves both Code and Version; the name given here is only used when the
     * adapter is created.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "Code")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
        "ServerProcessingTime")

    public override fun fromJson(reader: JsonReader): APIResponseConvo? {
        reader.beginObject()
        // Each local keeps the last value seen, so if a key appears twice, the later value wins.
        var _Model: MessageThreadViewModel? = null
        var _Code: Int? = null
        var _ServerProcessingTime: Double? = null
        var _Version: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it together with its value
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> _Model = nullableMessageThreadViewModelAdapter.fromJson(reader)
                // A null for Code, ServerProcessingTime or Version throws through
                // Util.unexpectedNull; a null Model is stored as null.
                1 -> _Code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Code", "Code", reader)
                2 -> _ServerProcessingTime = doubleAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("ServerProcessingTime", "ServerProcessingTime", reader)
                3 -> _Version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Version", "Version",
                    reader)
            }
        }
        reader.endObject()
        val result = APIResponseConvo(
            Model = _Model
        )
        // The constructor only takes Model, so the inherited fields are set afterwards; a missing
        // Version, for example, stays 0.
        result.Code = _Code ?: result.Code
        result.ServerProcessingTime = _ServerProcessingTime ?: result.ServerProcessingTime
        result.Version = _Version ?: result.Version
        return result
    }

    public override fun toJson(writer: JsonWriter, value_: APIResponseConvo?) {
        if (value_ == null) {
            // Null input is rejected instead of written; nullSafe is the wrapper for nullable
            // values.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Model")
        nullableMessageThreadViewModelAdapter.toJson(writer, value_.Model)
        writer.name("Code")
        intAdapter.toJson(writer, value_.Code)
        writer.name("ServerProcessingTime")
        doubleAdapter.toJson(writer, value_.ServerProcessingTime)
        writer.name("Version")
        intAdapter.toJson(writer, value_.Version)
        writer.endObject()
    }

    /**
     * The 51 only presizes the builder for the text GeneratedJsonAdapter(APIResponseConvo).
     */
    public override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("APIResponseConvo").append(')') }
}
