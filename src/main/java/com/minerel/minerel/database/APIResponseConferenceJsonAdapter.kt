/*
 * Reads and writes APIResponseConference as a JSON object. fromJson walks the object's names in
 * any order, stores each recognised value in a nullable local and skips the rest. After endObject
 * it builds the result from Model alone and then sets the inherited numeric fields. toJson always
 * writes Model, Code, ServerProcessingTime and Version in that order, whatever order they were
 * read in.
 */
package com.minerel.minerel.database

import com.minerel.minerel.database.models.Conference

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

public class APIResponseConferenceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<APIResponseConference>() {
  /**
   * The order here fixes the indexes 0 to 3 used by the when in fromJson; a reordering must be
   * matched there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Model", "Code",
      "ServerProcessingTime", "Version")

  private val nullableConferenceAdapter: JsonAdapter<Conference?> =
      moshi.adapter(Conference::class.java, emptySet(), "Model")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "Code")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "ServerProcessingTime")

  public override fun fromJson(reader: JsonReader): APIResponseConference? {
    // beginObject fails unless the next token is an object start, so a top-level array or
    // primitive is not accepted.
    reader.beginObject()
    var _Model: Conference? = null
    var _Code: Int? = null
    var _ServerProcessingTime: Double? = null
    var _Version: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name: skip it together with its value
          reader.skipName()
          reader.skipValue()
        }
        0 -> _Model = nullableConferenceAdapter.fromJson(reader)
        // Null code, serverProcessingTime or version is an error, while a null model is accepted.
        1 -> _Code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Code", "Code", reader)
        2 -> _ServerProcessingTime = doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("ServerProcessingTime", "ServerProcessingTime", reader)
        3 -> _Version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Version", "Version",
            reader)
      }
    }
    // Consumes the closing brace so the reader is positioned after this object for the caller.
    reader.endObject()
    val result = APIResponseConference(
        Model = _Model
        )
    // Each fallback keeps the default, so {"Code":5} gives Code 5, Version 0, ServerProcessingTime
    // 0.0 and Model null.
    result.Code = _Code ?: result.Code
    result.ServerProcessingTime = _ServerProcessingTime ?: result.ServerProcessingTime
    result.Version = _Version ?: result.Version
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: APIResponseConference?) {
    // A null value cannot be written here; wrapping the adapter with nullSafe handles null before
    // this method is reached.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Model")
    nullableConferenceAdapter.toJson(writer, value_.Model)
    writer.name("Code")
    intAdapter.toJson(writer, value_.Code)
    writer.name("ServerProcessingTime")
    doubleAdapter.toJson(writer, value_.ServerProcessingTime)
    writer.name("Version")
    intAdapter.toJson(writer, value_.Version)
    writer.endObject()
  }

  /**
   * The 49 only presizes the builder; the string is GeneratedJsonAdapter(APIResponseConference).
   */
  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("APIResponseConference").append(')') }
}
