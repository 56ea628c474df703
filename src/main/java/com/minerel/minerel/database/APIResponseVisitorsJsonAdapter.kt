/*
 * Moshi adapter that turns JSON objects keyed "Model", "Code", "ServerProcessingTime" and
 * "Version" into APIResponseVisitors and back. fromJson matches keys by index against a fixed
 * options list, stores each value in a local, and throws on a null for any numeric key. It then
 * constructs the object with only the Visitors model, using the reflective defaults constructor
 * whenever "Model" was absent. Finally it sets the numeric fields that were read. toJson mirrors
 * this by writing all four keys, model first.
 */
package com.minerel.minerel.database

import com.minerel.minerel.database.models.Visitors
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] implementation for [APIResponseVisitors].
 */
@Suppress("unused")
class APIResponseVisitorsJsonAdapter(moshi: Moshi) : JsonAdapter<APIResponseVisitors>() {

  private val options: JsonReader.Options =
      JsonReader.Options.of("Model", "Code", "ServerProcessingTime", "Version")

  /**
   * Typed to allow null, so a null model is passed to the constructor unchanged.
   */
  private val nullableVisitorsAdapter: JsonAdapter<Visitors?> =
      moshi.adapter(Visitors::class.java, emptySet(), "Model")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "Code")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "ServerProcessingTime")

  @Volatile
  private var constructorRef: Constructor<APIResponseVisitors>? = null

  override fun toString(): String = "GeneratedJsonAdapter(APIResponseVisitors)"

  override fun fromJson(reader: JsonReader): APIResponseVisitors {
    var null2moshi: Visitors? = null

    var code: Int? = null

    var serverProcessingTime: Double? = null

    var version: Int? = null

    // Bit 0 is cleared once "Model" has been read.
    var mask0 = -1

    reader.beginObject()

    loop@while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          null2moshi = this.nullableVisitorsAdapter.fromJson(reader)
          // Only bit 0 is used, since model is the single defaultable constructor parameter; the
          // cleared mask equals -2.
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
          // Unknown name. Skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    // For example, {"Code":200} never clears bit 0, so mask0 stays -1 and the reflective path
    // runs, passing -1 so model takes its default; an object with a "Model" key gives -2 and the
    // direct constructor.
    val localResultDelegate = if (mask0 != -2) {
      val constructor = this.constructorRef ?:
          APIResponseVisitors::class.java.getDeclaredConstructor(Visitors::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      constructor.newInstance(null2moshi,
          mask0, null)
    } else {
      APIResponseVisitors(null2moshi)
    }

    localResultDelegate.let { result ->
      code?.apply { result.code = this }
      serverProcessingTime?.apply { result.serverProcessingTime = this }
      version?.apply { result.version = this }
    }

    return localResultDelegate
  }

  /**
   * Throws on a null value instead of writing JSON null; the numeric fields are written from value
   * as they stand, whether or not they were ever read.
   */
  override fun toJson(writer: JsonWriter, value: APIResponseVisitors?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("Model")
    this.nullableVisitorsAdapter.toJson(writer, value.model)

    writer.name("Code")
    this.intAdapter.toJson(writer, value.code)

    writer.name("ServerProcessingTime")
    this.doubleAdapter.toJson(writer, value.serverProcessingTime)

    writer.name("Version")
    this.intAdapter.toJson(writer, value.version)

    writer.endObject()
  }
}
