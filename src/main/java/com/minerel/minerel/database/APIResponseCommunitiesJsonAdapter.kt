package com.minerel.minerel.database

import com.minerel.minerel.database.models.Community

import moshi.JsonAdapter
import moshi.JsonReader
import moshi.JsonWriter
import moshi.Moshi
import moshi.Types

import util.Util

public class APIResponseCommunitiesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<APIResponseCommunities>() {
  /**
   * Positions must match the when branches in fromJson: 0 Model, 1 Code, 2 ServerProcessingTime, 3
   * Version.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Model", "Code",
      "ServerProcessingTime", "Version")

  /**
   * Built from a parameterized List type so each element is parsed as a Community.
   */
  private val nullableListOfCommunityAdapter: JsonAdapter<List<Community>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      Community::class.java), emptySet(), "Model")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "Code")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "ServerProcessingTime")

  public override fun fromJson(reader: JsonReader): APIResponseCommunities? {
    reader.g()
    var _Model: List<Community>? = null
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
        0 -> _Model = nullableListOfCommunityAdapter.fromJson(reader)
        // A JSON null here throws instead of leaving Code at zero; only an absent key keeps the
        // default.
        1 -> _Code = intAdapter.fromJson(reader) ?: throw Util.k("Code", "Code", reader)
        2 -> _ServerProcessingTime = doubleAdapter.fromJson(reader) ?: throw
            Util.k("ServerProcessingTime", "ServerProcessingTime", reader)
        3 -> _Version = intAdapter.fromJson(reader) ?: throw Util.k("Version", "Version",
            reader)
      }
    }
    reader.j()
    val result = APIResponseCommunities(
        Model = _Model
        )
    // Absent keys keep the base defaults, so a body without Version yields Version 0.
    result.Code = _Code ?: result.Code
    result.ServerProcessingTime = _ServerProcessingTime ?: result.ServerProcessingTime
    result.Version = _Version ?: result.Version
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: APIResponseCommunities?) {
    // Writing null is refused; wrap the adapter to allow nullable values.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.g()
    writer.q("Model")
    nullableListOfCommunityAdapter.toJson(writer, value_.Model)
    writer.q("Code")
    intAdapter.toJson(writer, value_.Code)
    writer.q("ServerProcessingTime")
    doubleAdapter.toJson(writer, value_.ServerProcessingTime)
    writer.q("Version")
    intAdapter.toJson(writer, value_.Version)
    writer.k()
  }

  public override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("APIResponseCommunities").append(')') }
}
