/*
 * Converts APIResponseSearchParameters to and from JSON, nesting a SearchParameters object under
 * Model through Moshi's adapter for that type. Reading fills locals in a single pass and records
 * Model's presence in bit 0 of a mask. It then picks the direct constructor or a cached reflective
 * one, and assigns Code, ServerProcessingTime and Version only when they were present. Writing
 * emits the four keys in table order.
 */
package com.minerel.minerel.database

import com.minerel.minerel.database.models.SearchParameters

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class APIResponseSearchParametersJsonAdapter(
  moshi: Moshi
) : JsonAdapter<APIResponseSearchParameters>() {
  /**
   * selectName matches against this table and returns the position, so reordering it would send
   * values into the wrong when branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Model", "Code",
      "ServerProcessingTime", "Version")

  private val nullableSearchParametersAdapter: JsonAdapter<SearchParameters?> =
      moshi.adapter<SearchParameters?>(SearchParameters::class.java, emptySet(), "Model")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "Code")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
      emptySet(), "ServerProcessingTime")

  @Volatile
  private var constructorRef: Constructor<APIResponseSearchParameters>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("APIResponseSearchParameters").append(')') }

  override fun fromJson(reader: JsonReader): APIResponseSearchParameters {
    var model: SearchParameters? = null
    var code: Int? = null
    var serverProcessingTime: Double? = null
    var version: Int? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          model = nullableSearchParametersAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Code", "Code", reader)
        2 -> serverProcessingTime = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ServerProcessingTime",
            "ServerProcessingTime", reader)
        3 -> version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Version",
            "Version", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value, however deeply nested, keeps the reader aligned
          // on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result: APIResponseSearchParameters
    if (mask0 == 0xfffffffe.toInt()) {
      // Every defaulted parameter was read, so the constructor can be called directly
      result = APIResponseSearchParameters(model)
    } else {
      // The default-argument constructor takes Model, the mask and a marker argument passed as
      // null. With bit 0 set, as after {"Code":3}, it uses Model's declared default instead of the
      // given model. Caching the Constructor avoids repeating the reflective lookup on every
      // parse.
      val localConstructor: Constructor<APIResponseSearchParameters> = this.constructorRef ?:
          APIResponseSearchParameters::class.java.getDeclaredConstructor(SearchParameters::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      result = localConstructor.newInstance(
          model,
          mask0,
          null
      )
    }
    // These lines assign the capitalized Code, ServerProcessingTime and Version properties; when a
    // key was missing, the current value is reassigned and stays unchanged.
    result.Code = code ?: result.Code
    result.ServerProcessingTime = serverProcessingTime ?: result.ServerProcessingTime
    result.Version = version ?: result.Version
    return result
  }

  override fun toJson(writer: JsonWriter, value_: APIResponseSearchParameters?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Model")
    nullableSearchParametersAdapter.toJson(writer, value_.Model)
    writer.name("Code")
    intAdapter.toJson(writer, value_.Code)
    writer.name("ServerProcessingTime")
    doubleAdapter.toJson(writer, value_.ServerProcessingTime)
    writer.name("Version")
    intAdapter.toJson(writer, value_.Version)
    writer.endObject()
  }
}
