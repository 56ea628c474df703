package com.minerel.minerel.database

import com.minerel.minerel.database.models.Conference

import moshi.JsonAdapter
import moshi.JsonReader
import moshi.JsonWriter
import moshi.Moshi

import util.Util

public class APIResponseConferenceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<APIResponseConference>() {
  /**
   * The when branches in fromJson depend on this exact order of names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Model", "Code",
      "ServerProcessingTime", "Version")

  private val nullableConferenceAdapter: JsonAdapter<Conference?> =
      moshi.adapter(Conference::class.java, emptySet(), "Model")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "Code")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "ServerProcessingTime")

  public override fun fromJson(reader: JsonReader): APIResponseConference? {
    reader.g()
    var _Model: Conference? = null
    var _Code: Int? = null
    var _ServerProcessingTime: Double? = null
    var _Version: Int? = null
    while (reader.n()) {
      when (reader.b0(options)) {
        -1 -> {
          // Unknown name: skip it together with its value
          reader.d0()
          reader.e0()
        }
        0 -> _Model = nullableConferenceAdapter.fromJson(reader)
        // Null Code, ServerProcessingTime or Version is an error, while a null Model is accepted.
        1 -> _Code = intAdapter.fromJson(reader) ?: throw Util.k("Code", "Code", reader)
        2 -> _ServerProcessingTime = doubleAdapter.fromJson(reader) ?: throw
            Util.k("ServerProcessingTime", "ServerProcessingTime", reader)
        3 -> _Version = intAdapter.fromJson(reader) ?: throw Util.k("Version", "Version",
            reader)
      }
    }
    reader.j()
    // Only Model goes through the constructor; the inherited fields are set after.
    val result = APIResponseConference(
        Model = _Model
        )
    // Missing Code leaves the default 0; duplicate keys keep the last value read.
    result.Code = _Code ?: result.Code
    result.ServerProcessingTime = _ServerProcessingTime ?: result.ServerProcessingTime
    result.Version = _Version ?: result.Version
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: APIResponseConference?) {
    // Rejects null so every written object has all four keys.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.g()
    writer.q("Model")
    nullableConferenceAdapter.toJson(writer, value_.Model)
    writer.q("Code")
    intAdapter.toJson(writer, value_.Code)
    writer.q("ServerProcessingTime")
    doubleAdapter.toJson(writer, value_.ServerProcessingTime)
    writer.q("Version")
    intAdapter.toJson(writer, value_.Version)
    writer.k()
  }

  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("APIResponseConference").append(')') }
}
