/*
 * Reads and writes EssayRule as a JSON object with keys Field, Term, ID and Point, using separate
 * Int, String and Long adapters from the supplied Moshi. fromJson collects values into nullable
 * locals, builds a default EssayRule after endObject, and overwrites only the properties that
 * appeared, so a missing Term stays "" and a missing Field stays 0, which searches interests.
 */
package com.minerel.minerel.rules

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EssayRuleJsonAdapter(moshi: Moshi) : JsonAdapter<EssayRule>() {
  override fun toString(): String = "GeneratedJsonAdapter(EssayRule)"

  /**
   * Branch indices in fromJson are positions in this list; reordering it without reordering the
   * when would swap fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Field",
      "Term",
      "ID",
      "Point")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "Field")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "Term")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "ID")

  override fun fromJson(reader: JsonReader): EssayRule {
    var field_: Int? = null
    var term_: String? = null
    var iD_: Long? = null
    var point_: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          field_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Field", "Field",
              reader)
        }
        1 -> {
          // A JSON null Term throws through Util.unexpectedNull rather than becoming an empty
          // string.
          term_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Term", "Term",
              reader)
        }
        2 -> {
          iD_ = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ID", "ID", reader)
        }
        3 -> {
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
    val _instance = EssayRule()
    // Field is not range-checked; an out-of-range number is kept and later treated as interests.
    _instance.Field = field_ ?: _instance.Field
    _instance.Term = term_ ?: _instance.Term
    _instance.ID = iD_ ?: _instance.ID
    _instance.Point = point_ ?: _instance.Point
    return _instance
  }

  override fun toJson(writer: JsonWriter, value_: EssayRule?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All four keys are always written, in this fixed order.
    writer.beginObject()
    writer.name("Field")
    intAdapter.toJson(writer, value_.Field)
    writer.name("Term")
    stringAdapter.toJson(writer, value_.Term)
    writer.name("ID")
    longAdapter.toJson(writer, value_.ID)
    writer.name("Point")
    longAdapter.toJson(writer, value_.Point)
    writer.endObject()
  }
}
