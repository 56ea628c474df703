/*
 * Reads and writes SuperRule as a JSON object with ten keys. For each of the eight nullable
 * criteria, fromJson keeps both a value and a flag telling whether the key appeared at all, so an
 * explicit null can be told apart from a missing key. Only after the whole object is read does it
 * create a SuperRule and assign the fields whose flags are set, leaving the rest at their initial
 * values. ID and Point are non-null Longs and reject an explicit null. toJson writes every key in
 * the same fixed order, whatever the field values.
 */
package com.minerel.minerel.rules

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SuperRuleJsonAdapter(moshi: Moshi) : JsonAdapter<SuperRule>() {
    /**
     * The order here must match branches 0 to 9 in fromJson, since selectName returns the position
     * of the matched name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "Field",
        "Gender",
        "HighAge",
        "Language",
        "LowAge",
        "OriginCountry",
        "Term",
        "Value",
        "ID",
        "Point"
    )
    /**
     * A single nullable Int adapter serves all five Int fields, and a single nullable String
     * adapter serves both String fields.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(), "Field"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "OriginCountry"
    )
    /**
     * A primitive long adapter, so a JSON null for ID or Point comes back as null and is turned
     * into an error below.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        emptySet(), "ID"
    )

    override fun toString(): String = "GeneratedJsonAdapter(SuperRule)"
    override fun fromJson(reader: JsonReader): SuperRule {
        var field: Int? = null
        // Each flag records that its key was present, even when the value read was null.
        var fieldSet = false
        var gender: Int? = null
        var genderSet = false
        var highAge: Int? = null
        var highAgeSet = false
        var language: Int? = null
        var languageSet = false
        var lowAge: Int? = null
        var lowAgeSet = false
        var originCountry: String? = null
        var originCountrySet = false
        var term: String? = null
        var termSet = false
        var value: Int? = null
        var valueSet = false
        var ID: Long? = null
        var point: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    field = nullableIntAdapter.fromJson(reader)
                    fieldSet = true
                }
                1 -> {
                    gender = nullableIntAdapter.fromJson(reader)
                    genderSet = true
                }
                2 -> {
                    highAge = nullableIntAdapter.fromJson(reader)
                    highAgeSet = true
                }
                3 -> {
                    language = nullableIntAdapter.fromJson(reader)
                    languageSet = true
                }
                4 -> {
                    lowAge = nullableIntAdapter.fromJson(reader)
                    lowAgeSet = true
                }
                5 -> {
                    originCountry = nullableStringAdapter.fromJson(reader)
                    originCountrySet = true
                }
                6 -> {
                    term = nullableStringAdapter.fromJson(reader)
                    termSet = true
                }
                7 -> {
                    value = nullableIntAdapter.fromJson(reader)
                    valueSet = true
                }
                8 -> ID = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("ID", "ID", reader)
                9 -> point = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("Point", "Point", reader)
            }
        }
        reader.endObject()
        val result = SuperRule()
        // Flags, not null checks, decide assignment: {"Term":null} sets Term to null, while
        // leaving Term out keeps its initial "". In both cases toRegularRule treats Term as blank.
        if (fieldSet) {
            result.Field = field
        }
        if (genderSet) {
            result.Gender = gender
        }
        if (highAgeSet) {
            result.HighAge = highAge
        }
        if (languageSet) {
            result.Language = language
        }
        if (lowAgeSet) {
            result.LowAge = lowAge
        }
        if (originCountrySet) {
            result.OriginCountry = originCountry
        }
        if (termSet) {
            result.Term = term
        }
        if (valueSet) {
            result.Value = value
        }
        // A present ID or Point can never be null here, so the elvis only keeps the value
        // SuperRule() starts with when the key was absent.
        result.ID = ID ?: result.ID
        result.Point = point ?: result.Point
        return result
    }

    /**
     * Null fields are handed to the writer as nulls; whether those keys then appear in the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: SuperRule?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Field")
        nullableIntAdapter.toJson(writer, value_.Field)
        writer.name("Gender")
        nullableIntAdapter.toJson(writer, value_.Gender)
        writer.name("HighAge")
        nullableIntAdapter.toJson(writer, value_.HighAge)
        writer.name("Language")
        nullableIntAdapter.toJson(writer, value_.Language)
        writer.name("LowAge")
        nullableIntAdapter.toJson(writer, value_.LowAge)
        writer.name("OriginCountry")
        nullableStringAdapter.toJson(writer, value_.OriginCountry)
        writer.name("Term")
        nullableStringAdapter.toJson(writer, value_.Term)
        writer.name("Value")
        nullableIntAdapter.toJson(writer, value_.Value)
        writer.name("ID")
        longAdapter.toJson(writer, value_.ID)
        writer.name("Point")
        longAdapter.toJson(writer, value_.Point)
        writer.endObject()
    }
}
