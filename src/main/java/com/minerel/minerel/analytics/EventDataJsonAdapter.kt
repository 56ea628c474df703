/*
 * Reads and writes EventData as a JSON object with the keys Parameter, Text and TimeStamp,
 * delegating each value to adapters taken from the given Moshi instance. fromJson gathers values
 * into locals while scanning the object, then copies them onto a fresh EventData, so absent keys
 * keep the class defaults. toJson always writes all three keys, TimeStamp possibly as null.
 */
package com.minerel.minerel.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class EventDataJsonAdapter(moshi: Moshi) : JsonAdapter<EventData>() {
  /**
   * The key order here fixes the indexes 0, 1 and 2 that selectName returns in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Parameter", "Text", "TimeStamp")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "Parameter")

  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "TimeStamp")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(")
      append("EventData")
      append(')') }

  override fun fromJson(reader: JsonReader): EventData {
    var parameter: String? = null
    var text: String? = null
    var timeStamp: Date? = null
    // Records whether TimeStamp appeared at all, since a null local cannot tell an explicit null
    // from an absent key.
    var timeStamp_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for a string key throws instead of falling back to the default.
          parameter = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("Parameter", "Parameter", reader)
        }
        1 -> {
          text = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("Text", "Text", reader)
        }
        2 -> {
          timeStamp = nullableDateAdapter.fromJson(reader)
          timeStamp_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EventData().apply {
      // A missing key leaves the empty-string default from EventData's initializer.
      this.Parameter = parameter ?: this.Parameter
      this.Text = text ?: this.Text
      if (timeStamp_set) {
        this.TimeStamp = timeStamp
      }
    }
  }

  override fun toJson(writer: JsonWriter, value_: EventData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Parameter")
    stringAdapter.toJson(writer, value_.Parameter)
    writer.name("Text")
    stringAdapter.toJson(writer, value_.Text)
    writer.name("TimeStamp")
    nullableDateAdapter.toJson(writer, value_.TimeStamp)
    writer.endObject()
  }
}
