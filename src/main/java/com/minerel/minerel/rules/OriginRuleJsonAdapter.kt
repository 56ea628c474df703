/*
 * Converts an OriginRule to and from a JSON object with the keys "OriginCountry", "ID" and
 * "Point". fromJson walks the object's keys and stores each recognized value in a local variable.
 * After endObject it creates an OriginRule and overwrites only the properties whose keys appeared.
 * toJson emits all three keys every time, so its output reads back through fromJson to the same
 * values.
 */
package com.minerel.minerel.rules

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class OriginRuleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OriginRule>() {
    /**
     * Index 0 is OriginCountry, 1 is ID and 2 is Point. The when cases in fromJson use these
     * indices, so reordering this list changes which property a key fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("OriginCountry", "ID", "Point")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "OriginCountry")
    /**
     * ID and Point share this adapter because both are Long properties.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
        "ID")

    override fun fromJson(reader: JsonReader): OriginRule {
        var originCountry: String? = null
        var id: Long? = null
        var point: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    originCountry = stringAdapter.fromJson(reader)
                    // An explicit null for OriginCountry throws instead of yielding an empty
                    // country.
                    if (originCountry == null) {
                        throw Util.unexpectedNull("OriginCountry", "OriginCountry",
                            reader)
                    }
                }
                1 -> {
                    id = longAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("ID", "ID", reader)
                    }
                }
                2 -> {
                    point = longAdapter.fromJson(reader)
                    if (point == null) {
                        throw Util.unexpectedNull("Point", "Point", reader)
                    }
                }
            }
        }
        reader.endObject()
        val result = OriginRule()
        // When a key is absent, the property keeps the default of a new OriginRule. For example,
        // input without "OriginCountry" gives an empty country, which applyProfile never scores.
        result.OriginCountry = originCountry ?: result.OriginCountry
        result.ID = id ?: result.ID
        result.Point = point ?: result.Point
        return result
    }

    override fun toJson(writer: JsonWriter, value_: OriginRule?) {
        // Writing requires a non-null rule. Nullable values need the adapter wrapped with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("OriginCountry")
        stringAdapter.toJson(writer, value_.OriginCountry)

        writer.name("ID")
        longAdapter.toJson(writer, value_.ID)

        writer.name("Point")
        longAdapter.toJson(writer, value_.Point)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OriginRule)"
}
