/*
 * Reads and writes FixedWidthStill as JSON using the keys url, width and height. fromJson walks
 * the object once, matches each name through the options table and records in mask0 which fields
 * appeared. When all three were seen it builds the object directly; otherwise it goes through a
 * cached reflective constructor that fills in the defaults. toJson writes the same three keys in a
 * fixed order.
 */
package com.minerel.minerel.gifutils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FixedWidthStillJsonAdapter(moshi: Moshi) : JsonAdapter<FixedWidthStill>() {
  /**
   * The order of these names fixes the selectName results 0, 1 and 2 that fromJson handles, so
   * reordering them means changing the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url",
      "width",
      "height")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "Url")

  @Volatile
  private var constructorRef: Constructor<FixedWidthStill>? = null

  override fun fromJson(reader: JsonReader): FixedWidthStill? {
    reader.beginObject()
    var Url: String? = null
    var Width: String? = null
    var Height: String? = null
    // A cleared bit marks a field read from the JSON; set bits take the constructor's default.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is rejected here instead of falling back to the empty default;
          // only a missing key gets the default.
          Url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Url", "url",
              reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          Width = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Width", "width",
              reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          Height = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Height",
              "height", reader)
          mask0 = mask0 and 0x4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Starting from -1 and clearing bits 0x1, 0x2 and 0x4 gives -8, so this branch runs only when
    // all three keys were present.
    if (mask0 == -8) {
      return FixedWidthStill(
          Url = Url as String,
          Width = Width as String,
          Height = Height as String
      )
    }
    // Otherwise the Kotlin default-arguments constructor (three strings, the mask and a marker) is
    // used. For example, reading only url leaves mask0 at -2, so width and height become empty
    // strings. The lookup runs once and is stored in the volatile field for later calls.
    val localConstructor: Constructor<FixedWidthStill> = this.constructorRef
        ?: FixedWidthStill::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(Url, Width, Height, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: FixedWidthStill?) {
    if (value == null) {
      // A null value is refused, so callers must wrap the adapter with nullSafe to emit a JSON
      // null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.Url)
    writer.name("width")
    stringAdapter.toJson(writer, value.Width)
    writer.name("height")
    stringAdapter.toJson(writer, value.Height)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(FixedWidthStill)"
}
