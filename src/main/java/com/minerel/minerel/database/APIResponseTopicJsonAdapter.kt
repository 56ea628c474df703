/*
 * Maps JSON objects with the keys "Model", "Code", "ServerProcessingTime" and "Version" to and
 * from APIResponseTopic through Moshi. fromJson accepts keys in any order and reads each value
 * through a sub-adapter fetched once from the Moshi instance. It builds the object from model
 * alone, then assigns the other three fields. A bit mask records whether "Model" appeared, and
 * that picks between the plain constructor and a reflectively found defaults constructor, which is
 * cached in a volatile field across calls. toJson always writes all four keys in a fixed order.
 */
package com.minerel.minerel.database

import com.minerel.minerel.database.models.TopicViewModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] implementation for [APIResponseTopic].
 */
@Suppress("unused")
class APIResponseTopicJsonAdapter(moshi: Moshi) : JsonAdapter<APIResponseTopic>() {

  /**
   * selectName returns the position of the matched key in this list, so the order must line up
   * with branches 0 to 3 in fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("Model", "Code", "ServerProcessingTime", "Version")

  private val nullableTopicViewModelAdapter: JsonAdapter<TopicViewModel?> =
      moshi.adapter(TopicViewModel::class.java, emptySet(), "Model")

  /**
   * The same adapter reads and writes both "Code" and "Version".
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "Code")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "ServerProcessingTime")

  @Volatile
  private var constructorRef: Constructor<APIResponseTopic>? = null

  override fun toString(): String = "GeneratedJsonAdapter(APIResponseTopic)"

  override fun fromJson(reader: JsonReader): APIResponseTopic {
    var modelDelegate: TopicViewModel? = null

    var code: Int? = null

    var serverProcessingTime: Double? = null

    var version: Int? = null

    // Bit 0 is cleared once "Model" has been read.
    var mask0 = -1

    reader.beginObject()

    loop@while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          modelDelegate = this.nullableTopicViewModelAdapter.fromJson(reader)
          // -1 and 1.inv() gives -2, and a second "Model" key leaves it at -2 while its value
          // replaces the first.
          mask0 = mask0 and 1.inv()
        }

        1 -> code = this.intAdapter.fromJson(reader) ?: throw unexpectedNull("Code", "Code",
            reader)

        2 -> serverProcessingTime =
        this.doubleAdapter.fromJson(reader)
            ?: throw unexpectedNull("ServerProcessingTime",
                "ServerProcessingTime", reader)

        3 -> version = this.intAdapter.fromJson(reader) ?: throw unexpectedNull("Version",
            "Version", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    // -2 means only bit 0 was cleared, so "Model" was present and the plain constructor can be
    // used; otherwise the synthetic defaults constructor is called with the mask so the default
    // for model applies.
    val localResultDelegate = if (mask0 == -2) {
      APIResponseTopic(modelDelegate)
    }
    else {
      val constructor = this.constructorRef ?: APIResponseTopic::class.java.getDeclaredConstructor(
          TopicViewModel::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // With mask0 still -1, bit 0 is set, so the constructor uses the declared default for model;
      // the null fills the marker parameter.
      constructor.newInstance(modelDelegate,
          mask0, null)
    }

    // code, serverProcessingTime and version are not constructor parameters, so they are assigned
    // after construction and only when present.
    localResultDelegate.let { result ->
      code?.apply { result.code = this }
      serverProcessingTime?.apply { result.serverProcessingTime = this }
      version?.apply { result.version = this }
    }

    return localResultDelegate
  }

  override fun toJson(writer: JsonWriter, value: APIResponseTopic?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("Model")
    this.nullableTopicViewModelAdapter.toJson(writer, value.model)

    writer.name("Code")
    this.intAdapter.toJson(writer, value.code)

    writer.name("ServerProcessingTime")
    this.doubleAdapter.toJson(writer, value.serverProcessingTime)

    writer.name("Version")
    this.intAdapter.toJson(writer, value.version)

    writer.endObject()
  }
}
