/*
 * Converts APIResponsePostRating to and from a JSON object with the keys Model, Code,
 * ServerProcessingTime and Version, using Moshi adapters obtained once in the constructor.
 * fromJson keeps each key's value in a local and records in a bitmask whether Model appeared. It
 * then builds the object either directly or through a cached reflective constructor. Finally it
 * overwrites the inherited values only for keys that were read. toJson writes the same four keys
 * back in a fixed order.
 */
package com.minerel.minerel.database

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class APIResponsePostRatingJsonAdapter(
  moshi: Moshi
) : JsonAdapter<APIResponsePostRating>() {
  /**
   * selectName returns the position in this table, 0 for Model through 3 for Version, and -1 for
   * any other key, so the order must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Model", "Code",
      "ServerProcessingTime", "Version")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "Model")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "Code")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
      emptySet(), "ServerProcessingTime")

  @Volatile
  private var constructorRef: Constructor<APIResponsePostRating>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("APIResponsePostRating").append(')') }

  override fun fromJson(reader: JsonReader): APIResponsePostRating {
    var model: String? = null
    var code: Int? = null
    var serverProcessingTime: Double? = null
    var version: Int? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          model = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        // An explicit JSON null for Code, ServerProcessingTime or Version throws instead of
        // keeping the default, and a repeated key overwrites the earlier value.
        1 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Code", "Code", reader)
        2 -> serverProcessingTime = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ServerProcessingTime",
            "ServerProcessingTime", reader)
        3 -> version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Version",
            "Version", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result: APIResponsePostRating
    // When Model is present, bit 0 is cleared and mask0 goes from -1 to 0xfffffffe, so the plain
    // constructor can take model as read.
    if (mask0 == 0xfffffffe.toInt()) {
      // Every defaulted parameter was read, so the constructor can be called directly
      result = APIResponsePostRating(model)
    } else {
      // When Model is absent, for example in {"Code":1}, mask0 stays -1, and Kotlin's
      // default-argument constructor applies Model's declared default for the set bit.
      val localConstructor: Constructor<APIResponsePostRating> = this.constructorRef ?:
          APIResponsePostRating::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      result = localConstructor.newInstance(
          model,
          mask0,
          null
      )
    }
    // Absent keys keep whatever value the new object already holds.
    result.code = code ?: result.code
    result.serverProcessingTime = serverProcessingTime ?: result.serverProcessingTime
    result.version = version ?: result.version
    return result
  }

  override fun toJson(writer: JsonWriter, value_: APIResponsePostRating?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Model")
    nullableStringAdapter.toJson(writer, value_.model)
    writer.name("Code")
    intAdapter.toJson(writer, value_.code)
    writer.name("ServerProcessingTime")
    doubleAdapter.toJson(writer, value_.serverProcessingTime)
    writer.name("Version")
    intAdapter.toJson(writer, value_.version)
    writer.endObject()
  }
}
