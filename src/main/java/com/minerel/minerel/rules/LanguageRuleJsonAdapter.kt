/*
 * Reads and writes a LanguageRule as a JSON object with the keys "Language", "ID" and "Point",
 * streaming through Moshi's JsonReader and JsonWriter. fromJson matches each key against a
 * prebuilt option table and decodes its value with an int or long adapter fetched once from the
 * Moshi instance. Only after the whole object is consumed does it copy the collected values onto a
 * fresh LanguageRule. toJson writes the same three keys in a fixed order.
 */
package com.minerel.minerel.rules

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class LanguageRuleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LanguageRule>() {
    /**
     * The position of each name here is the index that selectName returns: 0 is Language, 1 is ID
     * and 2 is Point, so the when branches below depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Language", "ID", "Point")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "Language")
    /**
     * This single long adapter decodes and encodes both ID and Point.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
        "ID")

    override fun fromJson(reader: JsonReader): LanguageRule {
        var language: Int? = null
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
                    language = intAdapter.fromJson(reader)
                    // A key that is present with an explicit JSON null fails here, whereas a key
                    // that is absent silently keeps the default.
                    if (language == null) {
                        throw Util.unexpectedNull("Language", "Language", reader)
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
        val result = LanguageRule()
        // Each missing key falls back to the value a new LanguageRule already holds, so {"ID":5}
        // yields ID 5 with Language and Point at their constructor defaults.
        result.Language = language ?: result.Language
        result.ID = id ?: result.ID
        result.Point = point ?: result.Point
        return result
    }

    override fun toJson(writer: JsonWriter, value_: LanguageRule?) {
        // A null rule is refused; a nullSafe wrapper must handle nulls before this point.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Language")
        intAdapter.toJson(writer, value_.Language)

        writer.name("ID")
        longAdapter.toJson(writer, value_.ID)

        writer.name("Point")
        longAdapter.toJson(writer, value_.Point)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LanguageRule)"
}
