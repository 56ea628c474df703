/*
 * Converts APIResponseChats to and from a JSON object with the keys Model, Code,
 * ServerProcessingTime and Version. fromJson collects each known key into a local, skips other
 * keys, then builds the object from Model and copies the three numeric fields onto it. toJson
 * writes all four keys in a fixed order. The field adapters are taken from the Moshi instance
 * once, at construction, and both directions reuse them.
 */
package com.minerel.minerel.database

import com.minerel.minerel.database.models.ConnectionsModel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

public class APIResponseChatsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<APIResponseChats>() {
  /**
   * selectName returns a matched name's position in this list, so Model is 0 and Version is 3, and
   * the when in fromJson depends on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Model", "Code",
      "ServerProcessingTime", "Version")

  private val nullableConnectionsModelAdapter: JsonAdapter<ConnectionsModel?> =
      moshi.adapter(ConnectionsModel::class.java, emptySet(), "Model")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "Code")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "ServerProcessingTime")

  public override fun fromJson(reader: JsonReader): APIResponseChats? {
    reader.beginObject()
    var _Model: ConnectionsModel? = null
    // The numeric locals start as null so that a missing key can be told apart from a sent value.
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
        0 -> _Model = nullableConnectionsModelAdapter.fromJson(reader)
        1 -> _Code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Code", "Code", reader)
        2 -> _ServerProcessingTime = doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("ServerProcessingTime", "ServerProcessingTime", reader)
        3 -> _Version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Version", "Version",
            reader)
      }
    }
    reader.endObject()
    val result = APIResponseChats(
        Model = _Model
        )
    // The constructor only takes Model, so the inherited fields are set afterwards, and a missing
    // key keeps the default of 0 or 0.0.
    result.Code = _Code ?: result.Code
    result.ServerProcessingTime = _ServerProcessingTime ?: result.ServerProcessingTime
    result.Version = _Version ?: result.Version
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: APIResponseChats?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Model")
    nullableConnectionsModelAdapter.toJson(writer, value_.Model)
    writer.name("Code")
    intAdapter.toJson(writer, value_.Code)
    writer.name("ServerProcessingTime")
    doubleAdapter.toJson(writer, value_.ServerProcessingTime)
    writer.name("Version")
    intAdapter.toJson(writer, value_.Version)
    writer.endObject()
  }

  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("APIResponseChats").append(')') }
}
