package com.minerel.minerel.database

import com.minerel.minerel.database.models.MessageThreadViewModel

import moshi.JsonAdapter
import moshi.JsonReader
import moshi.JsonWriter
import moshi.Moshi

import util.Util

public class APIResponseConvoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<APIResponseConvo>() {
    /**
     * Options index positions map to the when branches below; keep both in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Model", "Code",
        "ServerProcessingTime", "Version")

    private val nullableMessageThreadViewModelAdapter: JsonAdapter<MessageThreadViewModel?> =
        moshi.adapter(MessageThreadViewModel::class.java, emptySet(), "Model")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "Code")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
        "ServerProcessingTime")

    public override fun fromJson(reader: JsonReader): APIResponseConvo? {
        reader.g()
        var _Model: MessageThreadViewModel? = null
        var _Code: Int? = null
        var _ServerProcessingTime: Double? = null
        var _Version: Int? = null
        while (reader.n()) {
            // Index -1 marks an unrecognised name whose value must be skipped to keep the reader
            // aligned.
            when (reader.b0(options)) {
                -1 -> {
                    // Unknown name: skip it together with its value
                    reader.d0()
                    reader.e0()
                }
                0 -> _Model = nullableMessageThreadViewModelAdapter.fromJson(reader)
                // Explicit null for a primitive field throws; omission falls back to the default.
                1 -> _Code = intAdapter.fromJson(reader) ?: throw Util.k("Code", "Code", reader)
                2 -> _ServerProcessingTime = doubleAdapter.fromJson(reader) ?: throw
                Util.k("ServerProcessingTime", "ServerProcessingTime", reader)
                3 -> _Version = intAdapter.fromJson(reader) ?: throw Util.k("Version", "Version",
                    reader)
            }
        }
        reader.j()
        // Inherited fields are not constructor arguments and are filled in afterwards.
        val result = APIResponseConvo(
            Model = _Model
        )
        // When the key is missing the default stays, e.g. ServerProcessingTime remains 0.0.
        result.Code = _Code ?: result.Code
        result.ServerProcessingTime = _ServerProcessingTime ?: result.ServerProcessingTime
        result.Version = _Version ?: result.Version
        return result
    }

    public override fun toJson(writer: JsonWriter, value_: APIResponseConvo?) {
        // Null values are refused; use a null-safe wrapper to emit JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always written in the same order, Model first, even when Model is null.
        writer.g()
        writer.q("Model")
        nullableMessageThreadViewModelAdapter.toJson(writer, value_.Model)
        writer.q("Code")
        intAdapter.toJson(writer, value_.Code)
        writer.q("ServerProcessingTime")
        doubleAdapter.toJson(writer, value_.ServerProcessingTime)
        writer.q("Version")
        intAdapter.toJson(writer, value_.Version)
        writer.k()
    }

    public override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("APIResponseConvo").append(')') }
}
