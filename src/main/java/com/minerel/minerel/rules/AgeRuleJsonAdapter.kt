/*
 * Converts AgeRule to and from a JSON object with keys HighAge, LowAge, ID and Point, reading each
 * known key through a shared Int or Long adapter and skipping unknown ones. Parsed values are held
 * in nullable locals and copied onto a newly constructed AgeRule only after the object closes, so
 * an absent key keeps the constructor default while an explicit JSON null throws.
 */
package com.minerel.minerel.rules

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AgeRuleJsonAdapter(moshi: Moshi) : JsonAdapter<AgeRule>() {
  override fun toString(): String = "GeneratedJsonAdapter(AgeRule)"

  /**
   * selectName returns the position of a matched key in this list, so the when branches in
   * fromJson must follow this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("HighAge",
      "LowAge",
      "ID",
      "Point")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "HighAge")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "ID")

  override fun fromJson(reader: JsonReader): AgeRule {
    var HighAge_: Int? = null
    var LowAge_: Int? = null
    var ID_: Long? = null
    var Point_: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          HighAge_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("HighAge", "HighAge", reader)
        }
        1 -> {
          LowAge_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("LowAge", "LowAge", reader)
        }
        2 -> {
          ID_ = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ID", "ID", reader)
        }
        3 -> {
          Point_ = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Point", "Point", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val _instance = AgeRule()
    // Values come in unchanged; a stored HighAge of 0 stays 0 until applyProfile replaces it.
    _instance.HighAge = HighAge_ ?: _instance.HighAge
    _instance.LowAge = LowAge_ ?: _instance.LowAge
    _instance.ID = ID_ ?: _instance.ID
    _instance.Point = Point_ ?: _instance.Point
    return _instance
  }

  override fun toJson(writer: JsonWriter, value_: AgeRule?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is written, zeros included, so output produced after applyProfile carries
    // HighAge 100000.
    writer.beginObject()
    writer.name("HighAge")
    intAdapter.toJson(writer, value_.HighAge)
    writer.name("LowAge")
    intAdapter.toJson(writer, value_.LowAge)
    writer.name("ID")
    longAdapter.toJson(writer, value_.ID)
    writer.name("Point")
    longAdapter.toJson(writer, value_.Point)
    writer.endObject()
  }
}
