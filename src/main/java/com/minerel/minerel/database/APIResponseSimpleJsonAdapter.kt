/*
 * Lets Moshi turn a JSON object into APIResponseSimple, whose Model is a plain nullable string,
 * and turn it back into JSON. Values are gathered in one pass over the object. The instance is
 * then created with Model, or with its default when the key was absent. Code, ServerProcessingTime
 * and Version are set afterwards, and only if they were read.
 */
package com.minerel.minerel.database

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class APIResponseSimpleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<APIResponseSimple>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Model", "Code",
      "ServerProcessingTime", "Version")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "Model")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "Code")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
      emptySet(), "ServerProcessingTime")

  @Volatile
  private var constructorRef: Constructor<APIResponseSimple>? = null

  /**
   * The reader must be positioned at a JSON object, or beginObject fails. endObject consumes the
   * closing brace so the reader can continue after it.
   */
  override fun fromJson(reader: JsonReader): APIResponseSimple {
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
    val result: APIResponseSimple
    // Example: {"Model":"ok"} clears bit 0 and gives -2. The direct constructor then receives "ok"
    // and no reflection is used.
    if (mask == -2) {
      result = APIResponseSimple(
          Model = model
      )
    } else {
      val constructor = constructorRef ?: APIResponseSimple::class.java.getDeclaredConstructor(
          String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      result = constructor.newInstance(model, mask, null)
    }
    // The elvis fallback reads back the property of the new instance, so omitting Code keeps its
    // initial value instead of resetting it to zero.
    result.Code = code ?: result.Code
    result.ServerProcessingTime = serverProcessingTime ?: result.ServerProcessingTime
    result.Version = version ?: result.Version
    return result
  }

  override fun toJson(writer: JsonWriter, value_: APIResponseSimple?) {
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

  /**
   * The argument to buildString is only an initial capacity for the builder, not a limit on the
   * resulting text.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("APIResponseSimple").append(')') }
}
