/*
 * Serializes GenderRule as a JSON object with keys Gender, ID and Point, and rebuilds it by
 * reading those keys in any order while skipping unknown names. Values collect in nullable locals
 * and are applied to a new GenderRule after the object ends, so absent keys keep the defaults set
 * by construction.
 */
package com.minerel.minerel.rules

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GenderRuleJsonAdapter(moshi: Moshi) : JsonAdapter<GenderRule>() {
  override fun toString(): String = "GeneratedJsonAdapter(GenderRule)"

  /**
   * selectName maps Gender, ID and Point to 0, 1 and 2, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Gender",
      "ID",
      "Point")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "Gender")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "ID")

  override fun fromJson(reader: JsonReader): GenderRule {
    var gender_: Int? = null
    var iD_: Long? = null
    var point_: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null for any known key throws through Util.unexpectedNull instead of
          // falling back to a default.
          gender_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Gender", "Gender",
              reader)
        }
        1 -> {
          iD_ = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ID", "ID", reader)
        }
        2 -> {
          point_ = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Point", "Point",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val _instance = GenderRule()
    _instance.Gender = gender_ ?: _instance.Gender
    _instance.ID = iD_ ?: _instance.ID
    _instance.Point = point_ ?: _instance.Point
    return _instance
  }

  override fun toJson(writer: JsonWriter, value_: GenderRule?) {
    // Writing requires a non-null rule; callers that need to write null must wrap this adapter
    // with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Gender")
    intAdapter.toJson(writer, value_.Gender)
    writer.name("ID")
    longAdapter.toJson(writer, value_.ID)
    writer.name("Point")
    longAdapter.toJson(writer, value_.Point)
    writer.endObject()
  }
}
