/*
 * Converts Downsized to and from a JSON object with four string keys. fromJson clears bit i of a
 * mask for each key i it reads. With all four present it calls the plain constructor; otherwise it
 * calls the default-argument constructor, found once by reflection and then cached, so the absent
 * keys become "". toJson always writes all four keys.
 */
package com.minerel.minerel.gifutils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DownsizedJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Downsized>() {
  /**
   * Index i here picks when-branch i and mask bit i, so the order must match the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "width", "height",
      "size")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "Url")

  @Volatile
  private var constructorRef: Constructor<Downsized>? = null

  override fun fromJson(reader: JsonReader): Downsized? {
    var Url: String? = null
    var Width: String? = null
    var Height: String? = null
    var Size: String? = null
    // All bits start set, and keys url, width, height and size clear bits 0 to 3.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          Url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Url", "url", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          Width = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Width", "width",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          Height = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Height", "height",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          Size = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Size", "size", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means bits 0 to 3 are all cleared, so every key was read. For example, reading
    // only url and width leaves mask0 at 0xfffffffc, and the else branch gives Height and Size the
    // value "".
    if (mask0 == 0xfffffff0.toInt()) {
      return Downsized(
          Url!!,
          Width!!,
          Height!!,
          Size!!
      )
    } else {
      // The types must match Downsized's four parameters followed by the Int mask and the
      // DefaultConstructorMarker.
      val localConstructor: Constructor<Downsized> = this.constructorRef ?:
          Downsized::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          Url,
          Width,
          Height,
          Size,
          mask0,
          null
      )
    }
  }

  /**
   * Throws on a null value instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: Downsized?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.Url)
    writer.name("width")
    stringAdapter.toJson(writer, value_.Width)
    writer.name("height")
    stringAdapter.toJson(writer, value_.Height)
    writer.name("size")
    stringAdapter.toJson(writer, value_.Size)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Downsized)"
}
