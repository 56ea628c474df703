/*
 * Each subclass supplies a list of JSON names and two lambdas: create builds the value from
 * strings given in names order, and values returns the value's strings in that same order.
 * fromJson fills one slot per name and hands the slots to create, while toJson pairs the i-th
 * returned string with names[i].
 */
package com.minerel.minerel.gifutils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Shared body of the JsonAdapters of the renditions whose fields are all strings (url, width,
 * height, …): absent keys become empty strings, a present null fails the parsing, like the
 * generated adapters beside it.
 */
open class StringFieldsJsonAdapter<T : Any>(
    moshi: Moshi,
    private val typeName: String,
    private val names: Array<String>,
    private val create: (List<String>) -> T,
    private val values: (T) -> List<String>
) : JsonAdapter<T>() {
    private val options: JsonReader.Options = JsonReader.Options.of(*names)
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), names[0])

    override fun fromJson(reader: JsonReader): T {
        // There is one slot per name, and a key that appears twice keeps its last value.
        val read = Array(names.size) { "" }
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in names, or -1 for an unlisted key, which is
            // skipped along with its value.
            val index = reader.selectName(options)
            if (index == -1) {
                reader.skipName()
                reader.skipValue()
            } else {
                read[index] = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(names[index], names[index], reader)
            }
        }
        reader.endObject()
        return create(read.toList())
    }

    override fun toJson(writer: JsonWriter, value: T?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // values must return no more strings than names has, in the same order.
        values(value).forEachIndexed { i, v ->
            writer.name(names[i])
            stringAdapter.toJson(writer, v)
        }
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter($typeName)"
}
