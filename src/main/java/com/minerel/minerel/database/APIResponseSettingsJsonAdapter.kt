/*
 * Maps the JSON object of a settings response onto APIResponseSettings and back. The Model value
 * is delegated to Moshi's adapter for SettingsViewModel, and the numeric keys go to shared Int and
 * Double adapters. Reading collects values into nullable locals while a bitmask records whether
 * Model was present. Construction then uses either the direct constructor or the Kotlin
 * default-argument constructor, and the numeric properties are set afterwards. Writing emits
 * Model, Code, ServerProcessingTime and Version in that order.
 */
package com.minerel.minerel.database

import com.minerel.minerel.database.models.SettingsViewModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for APIResponseSettings; reads and writes the keys model, code,
 * ServerProcessingTime and Version.
 */
class APIResponseSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<APIResponseSettings>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Model", "Code",
      "ServerProcessingTime", "Version")

  /**
   * A nested JSON object under Model is parsed entirely by this adapter, so its rules decide what
   * counts as a valid settings payload.
   */
  private val nullableSettingsViewModelAdapter: JsonAdapter<SettingsViewModel?> =
      moshi.adapter<SettingsViewModel?>(SettingsViewModel::class.java, emptySet(), "Model")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "Code")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
      emptySet(), "ServerProcessingTime")

  @Volatile
  private var constructorRef: Constructor<APIResponseSettings>? = null

  override fun fromJson(reader: JsonReader): APIResponseSettings {
    reader.beginObject()
    var model: SettingsViewModel? = null
    var code: Int? = null
    var serverProcessingTime: Double? = null
    var version: Int? = null
    // Bit 0 is cleared once "Model" was read; a set bit makes the default constructor supply it.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          model = nullableSettingsViewModelAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }
        1 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Code", "Code", reader)
        2 -> serverProcessingTime = doubleAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("ServerProcessingTime", "ServerProcessingTime", reader)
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
    val result: APIResponseSettings
    if (mask == -2) {
      result = APIResponseSettings(
          Model = model
      )
    } else {
      // When Model is missing, the synthetic constructor takes the model, the mask and a null
      // marker. Bit 0 set in the mask (-1 here) makes it substitute the declared default null.
      val constructor = constructorRef ?: APIResponseSettings::class.java.getDeclaredConstructor(
          SettingsViewModel::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }
      result = constructor.newInstance(model, mask, null)
    }
    // Code, ServerProcessingTime and Version are not constructor parameters, so they are assigned
    // after the object is built. A key absent from the JSON keeps whatever value the new object
    // already holds.
    result.Code = code ?: result.Code
    result.ServerProcessingTime = serverProcessingTime ?: result.ServerProcessingTime
    result.Version = version ?: result.Version
    return result
  }

  override fun toJson(writer: JsonWriter, value_: APIResponseSettings?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Model")
    nullableSettingsViewModelAdapter.toJson(writer, value_.Model)
    writer.name("Code")
    intAdapter.toJson(writer, value_.Code)
    writer.name("ServerProcessingTime")
    doubleAdapter.toJson(writer, value_.ServerProcessingTime)
    writer.name("Version")
    intAdapter.toJson(writer, value_.Version)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("APIResponseSettings").append(')') }
}
