/*
 * Converts APIResponseSendMessage to and from a JSON object with a nullable string under Model and
 * three non-null numbers under Code, ServerProcessingTime and Version. fromJson reads the keys in
 * any order into locals. It builds the object through a constructor so that Model can fall back to
 * its default, then overwrites the three numeric properties only when their keys appeared. toJson
 * emits all four keys in a fixed order, and the cached constructor is the only state shared
 * between calls.
 */
package com.minerel.minerel.database

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for APIResponseSendMessage; reads and writes the keys model, code,
 * ServerProcessingTime and Version.
 */
class APIResponseSendMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<APIResponseSendMessage>() {
  /**
   * selectName returns the index of the matched name in this list, so cases 0 to 3 in fromJson
   * must stay in the same order as these names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Model", "Code",
      "ServerProcessingTime", "Version")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "Model")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "Code")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
      emptySet(), "ServerProcessingTime")

  /**
   * This is filled lazily on the first read that lacks Model. It is volatile so other threads see
   * the cached reflective lookup, though two concurrent first reads may each perform the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<APIResponseSendMessage>? = null

  override fun fromJson(reader: JsonReader): APIResponseSendMessage {
    reader.beginObject()
    var model: String? = null
    var code: Int? = null
    var serverProcessingTime: Double? = null
    var version: Int? = null
    // Bit 0 is cleared once "Model" was read; a set bit makes the default constructor supply it.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          model = nullableStringAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }
        // An explicit JSON null for a numeric key throws an exception. An absent key leaves the
        // local null, so the object keeps its own value.
        1 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Code", "Code", reader)
        2 -> serverProcessingTime = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ServerProcessingTime",
            "ServerProcessingTime", reader)
        3 -> version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Version", "Version",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result: APIResponseSendMessage
    // Only reading Model turns -1 into -2, by clearing bit 0. So -2 means every defaulted
    // parameter was supplied and the plain constructor is enough.
    if (mask == -2) {
      result = APIResponseSendMessage(
          Model = model
      )
    } else {
      val constructor = constructorRef ?: APIResponseSendMessage::class.java.getDeclaredConstructor(
          String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      result = constructor.newInstance(model, mask, null)
    }
    result.Code = code ?: result.Code
    result.ServerProcessingTime = serverProcessingTime ?: result.ServerProcessingTime
    result.Version = version ?: result.Version
    return result
  }

  override fun toJson(writer: JsonWriter, value_: APIResponseSendMessage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Model")
    nullableStringAdapter.toJson(writer, value_.Model)
    writer.name("Code")
    intAdapter.toJson(writer, value_.Code)
    writer.name("ServerProcessingTime")
    doubleAdapter.toJson(writer, value_.ServerProcessingTime)
    writer.name("Version")
    intAdapter.toJson(writer, value_.Version)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("APIResponseSendMessage").append(')') }
}
