/*
 * Reads and writes APIResponseSharedConvos as a JSON object holding a nullable
 * SharedConversationAndStats under Model and three numbers that must not be null when present. The
 * parse loop accepts keys in any order and ignores unknown ones. It then chooses between the
 * ordinary constructor and a reflectively found default-argument constructor, depending on whether
 * Model was seen, and copies in the numeric fields last. Serialization writes every key name each
 * time, including Model when it is null.
 */
package com.minerel.minerel.database

import com.minerel.minerel.database.models.SharedConversationAndStats
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class APIResponseSharedConvosJsonAdapter(
  moshi: Moshi
) : JsonAdapter<APIResponseSharedConvos>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Model", "Code",
      "ServerProcessingTime", "Version")

  private val nullableSharedConversationAndStatsAdapter:
          JsonAdapter<SharedConversationAndStats?> =
      moshi.adapter<SharedConversationAndStats?>(SharedConversationAndStats::class.java,
          emptySet(), "Model")

  /**
   * Code and Version both hold Int values and share this adapter.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "Code")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
      emptySet(), "ServerProcessingTime")

  /**
   * This stays null until the first parse without Model needs reflection. After that, such parses
   * reuse the stored Constructor instead of calling getDeclaredConstructor again.
   */
  @Volatile
  private var constructorRef: Constructor<APIResponseSharedConvos>? = null

  override fun fromJson(reader: JsonReader): APIResponseSharedConvos {
    reader.beginObject()
    var model: SharedConversationAndStats? = null
    var code: Int? = null
    var serverProcessingTime: Double? = null
    var version: Int? = null
    // Bit 0 is cleared once "Model" was read; a set bit makes the default constructor supply it.
    var mask = -1
    // Example: input holding only Code 5 and an extra key Foo leaves mask at -1 and skips Foo
    // through the -1 branch. The result has Code 5 and the default Model.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          model = nullableSharedConversationAndStatsAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }
        1 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Code", "Code", reader)
        // An explicit null here raises a JsonDataException naming the key, before the object is
        // built.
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
    val result: APIResponseSharedConvos
    if (mask == -2) {
      result = APIResponseSharedConvos(
          Model = model
      )
    } else {
      val constructor = constructorRef ?: APIResponseSharedConvos::class.java.getDeclaredConstructor(
          SharedConversationAndStats::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }
      result = constructor.newInstance(model, mask, null)
    }
    result.Code = code ?: result.Code
    result.ServerProcessingTime = serverProcessingTime ?: result.ServerProcessingTime
    result.Version = version ?: result.Version
    return result
  }

  /**
   * Output key order is fixed whatever order fromJson saw. A round trip can therefore reorder
   * keys, and it drops unknown ones.
   */
  override fun toJson(writer: JsonWriter, value_: APIResponseSharedConvos?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Model")
    nullableSharedConversationAndStatsAdapter.toJson(writer, value_.Model)
    writer.name("Code")
    intAdapter.toJson(writer, value_.Code)
    writer.name("ServerProcessingTime")
    doubleAdapter.toJson(writer, value_.ServerProcessingTime)
    writer.name("Version")
    intAdapter.toJson(writer, value_.Version)
    writer.endObject()
  }

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("APIResponseSharedConvos").append(')') }
}
