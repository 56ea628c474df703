package com.minerel.minerel.database

import com.minerel.minerel.database.models.ConnectionsModel

import moshi.JsonAdapter
import moshi.JsonReader
import moshi.JsonWriter
import moshi.Moshi

import util.Util

public class APIResponseChatsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<APIResponseChats>() {
  /**
   * Index order here drives the when branches in fromJson; reordering names without updating them
   * misassigns fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Model", "Code",
      "ServerProcessingTime", "Version")

  private val nullableConnectionsModelAdapter: JsonAdapter<ConnectionsModel?> =
      moshi.adapter(ConnectionsModel::class.java, emptySet(), "Model")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "Code")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "ServerProcessingTime")

  public override fun fromJson(reader: JsonReader): APIResponseChats? {
    reader.g()
    var _Model: ConnectionsModel? = null
    var _Code: Int? = null
    var _ServerProcessingTime: Double? = null
    var _Version: Int? = null
    while (reader.n()) {
      // Returns the matching index in options, or -1 for a name not listed there.
      when (reader.b0(options)) {
        -1 -> {
          // Unknown name: skip it together with its value
          reader.d0()
          reader.e0()
        }
        0 -> _Model = nullableConnectionsModelAdapter.fromJson(reader)
        // An explicit JSON null for Code is rejected rather than falling back to zero.
        1 -> _Code = intAdapter.fromJson(reader) ?: throw Util.k("Code", "Code", reader)
        2 -> _ServerProcessingTime = doubleAdapter.fromJson(reader) ?: throw
            Util.k("ServerProcessingTime", "ServerProcessingTime", reader)
        3 -> _Version = intAdapter.fromJson(reader) ?: throw Util.k("Version", "Version",
            reader)
      }
    }
    reader.j()
    // Code, ServerProcessingTime and Version are not constructor parameters, so they are assigned
    // afterwards.
    val result = APIResponseChats(
        Model = _Model
        )
    // A key missing from the input keeps the default, e.g. absent Code leaves 0.
    result.Code = _Code ?: result.Code
    result.ServerProcessingTime = _ServerProcessingTime ?: result.ServerProcessingTime
    result.Version = _Version ?: result.Version
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: APIResponseChats?) {
    // Null values are refused here; callers needing null output must wrap this adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.g()
    writer.q("Model")
    nullableConnectionsModelAdapter.toJson(writer, value_.Model)
    writer.q("Code")
    intAdapter.toJson(writer, value_.Code)
    writer.q("ServerProcessingTime")
    doubleAdapter.toJson(writer, value_.ServerProcessingTime)
    writer.q("Version")
    intAdapter.toJson(writer, value_.Version)
    writer.k()
  }

  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("APIResponseChats").append(')') }
}
