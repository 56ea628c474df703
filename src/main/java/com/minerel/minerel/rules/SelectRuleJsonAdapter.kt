/*
 * Converts SelectRule objects to and from JSON objects with the keys Field, Value, ID and Point,
 * reading the first two as Int and the last two as Long through Moshi adapters built once in the
 * constructor. fromJson collects values into locals first and only then creates a SelectRule and
 * copies them over, so a key missing from the input leaves the object's initial value in place.
 * toJson always writes all four keys in one fixed order.
 */
package com.minerel.minerel.rules

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SelectRuleJsonAdapter(moshi: Moshi) : JsonAdapter<SelectRule>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson must follow the same order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("Field", "Value", "ID", "Point")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(), "Field"
    )
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        emptySet(), "ID"
    )

    override fun toString(): String = "GeneratedJsonAdapter(SelectRule)"
    override fun fromJson(reader: JsonReader): SelectRule {
        var field: Int? = null
        var value: Int? = null
        var ID: Long? = null
        var point: Long? = null
        reader.beginObject()
        // Unknown keys are skipped along with their values; if a key repeats, the last value read
        // wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for any of the four keys throws, whereas an absent key is
                // simply left unset.
                0 -> field = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("Field", "Field", reader)
                1 -> value = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("Value", "Value", reader)
                2 -> ID = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("ID", "ID", reader)
                3 -> point = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("Point", "Point", reader)
            }
        }
        reader.endObject()
        val result = SelectRule()
        // The elvis keeps the value SelectRule() starts with when the key was absent, e.g. input
        // {"Value":3} changes only Value.
        result.Field = field ?: result.Field
        result.Value = value ?: result.Value
        result.ID = ID ?: result.ID
        result.Point = point ?: result.Point
        return result
    }

    override fun toJson(writer: JsonWriter, value_: SelectRule?) {
        // Null input is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Field")
        intAdapter.toJson(writer, value_.Field)
        writer.name("Value")
        intAdapter.toJson(writer, value_.Value)
        writer.name("ID")
        longAdapter.toJson(writer, value_.ID)
        writer.name("Point")
        longAdapter.toJson(writer, value_.Point)
        writer.endObject()
    }
}
