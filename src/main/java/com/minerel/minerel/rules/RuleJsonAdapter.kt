/*
 * Maps the base Rule to and from a JSON object with only the keys "ID" and "Point". fromJson
 * collects values while scanning the object, then applies them to a new Rule. toJson writes both
 * keys in order. It always builds a plain Rule, so subclass fields such as OriginCountry are not
 * read or written here.
 */
package com.minerel.minerel.rules

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class RuleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Rule>() {
    /**
     * selectName returns 0 for "ID" and 1 for "Point", matching the when cases below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ID", "Point")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
        "ID")

    override fun fromJson(reader: JsonReader): Rule {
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
                    id = longAdapter.fromJson(reader)
                    // A null value present under a key is an error, while an absent key is not.
                    if (id == null) {
                        throw Util.unexpectedNull("ID", "ID", reader)
                    }
                }
                1 -> {
                    point = longAdapter.fromJson(reader)
                    if (point == null) {
                        throw Util.unexpectedNull("Point", "Point", reader)
                    }
                }
            }
        }
        reader.endObject()
        val result = Rule()
        // Absent keys keep the Rule defaults, so an empty object {} gives ID 0 and Point 0.
        result.ID = id ?: result.ID
        result.Point = point ?: result.Point
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Rule?) {
        // Null input throws. Callers wanting nulls must use a nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ID")
        longAdapter.toJson(writer, value_.ID)

        writer.name("Point")
        longAdapter.toJson(writer, value_.Point)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Rule)"
}
