/*
 * Turns a JSON object into APIResponseCommunities and back. The reader loop matches each name
 * against the options, reads the value with the matching adapter and skips unknown keys. The
 * result is built from the Model list, and then the inherited Code, ServerProcessingTime and
 * Version are set from the read values or left at their defaults. Writing emits the same four keys
 * in a fixed order.
 */
package com.minerel.minerel.database

import com.minerel.minerel.database.models.Community

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

public class APIResponseCommunitiesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<APIResponseCommunities>() {
  /**
   * Positions must match the when branches in fromJson: 0 model, 1 code, 2 serverProcessingTime, 3
   * Version.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Model", "Code",
      "ServerProcessingTime", "Version")

  /**
   * The element type is given as a parameterized List of Community, because List::class.java alone
   * carries no element type and the elements would not be read as Community.
   */
  private val nullableListOfCommunityAdapter: JsonAdapter<List<Community>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      Community::class.java), emptySet(), "Model")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "Code")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "ServerProcessingTime")

  public override fun fromJson(reader: JsonReader): APIResponseCommunities? {
    reader.beginObject()
    var _Model: List<Community>? = null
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
        0 -> _Model = nullableListOfCommunityAdapter.fromJson(reader)
        // A JSON null for Code, ServerProcessingTime or Version throws through
        // Util.unexpectedNull, while a null or missing Model just leaves Model null.
        1 -> _Code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Code", "Code", reader)
        2 -> _ServerProcessingTime = doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("ServerProcessingTime", "ServerProcessingTime", reader)
        3 -> _Version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Version", "Version",
            reader)
      }
    }
    reader.endObject()
    val result = APIResponseCommunities(
        Model = _Model
        )
    // For example, the body {"Model":[]} gives an empty list, Code 0, Version 0 and
    // ServerProcessingTime 0.0.
    result.Code = _Code ?: result.Code
    result.ServerProcessingTime = _ServerProcessingTime ?: result.ServerProcessingTime
    result.Version = _Version ?: result.Version
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: APIResponseCommunities?) {
    // Null input is rejected, so callers that need null support wrap this adapter with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Model")
    nullableListOfCommunityAdapter.toJson(writer, value_.Model)
    writer.name("Code")
    intAdapter.toJson(writer, value_.Code)
    writer.name("ServerProcessingTime")
    doubleAdapter.toJson(writer, value_.ServerProcessingTime)
    writer.name("Version")
    intAdapter.toJson(writer, value_.Version)
    writer.endObject()
  }

  public override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("APIResponseCommunities").append(')') }
}
