/*
 * Converts JSON objects with "Model", "Code", "ServerProcessingTime" and "Version" keys to and
 * from APIResponseUserConvoInformation using Moshi. Reading walks the keys in any order, skips
 * unknown ones, and turns a null for any of the three numeric keys into an error. The object is
 * built from model only. When "Model" was present it is built directly; when it was missing, a
 * cached reflective constructor applies the declared default. The numeric fields are then set only
 * if they were present. Writing emits all four keys every time.
 */
package com.minerel.minerel.database

import com.minerel.minerel.database.models.UserConvoInformation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] implementation for [APIResponseUserConvoInformation].
 */
@Suppress("unused")
class APIResponseUserConvoInformationJsonAdapter(moshi: Moshi) :
    JsonAdapter<APIResponseUserConvoInformation>() {

  /**
   * Index order here must match the when branches in fromJson: 0 model, 1 code, 2
   * serverProcessingTime, 3 version.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("Model", "Code", "ServerProcessingTime", "Version")

  private val nullableUserConvoInformationAdapter: JsonAdapter<UserConvoInformation?> =
      moshi.adapter(UserConvoInformation::class.java, emptySet(), "Model")

  /**
   * A null from this adapter or the double adapter is never stored; fromJson instead throws the
   * error built by unexpectedNull from the key name and the reader.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "Code")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "ServerProcessingTime")

  @Volatile
  private var constructorRef: Constructor<APIResponseUserConvoInformation>? = null

  override fun toString(): String = "GeneratedJsonAdapter(APIResponseUserConvoInformation)"

  override fun fromJson(reader: JsonReader): APIResponseUserConvoInformation {
    var null2moshi: UserConvoInformation? = null

    var code: Int? = null

    var serverProcessingTime: Double? = null

    var version: Int? = null

    // Bit 0 is cleared once "Model" has been read.
    var mask0 = -1

    reader.beginObject()

    loop@while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          null2moshi = this.nullableUserConvoInformationAdapter.fromJson(reader)
          // Clearing bit 0 turns -1 into -2; an explicit JSON null for "Model" still clears it, so
          // the plain constructor then receives null.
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
    // Any mask other than -2, such as an untouched -1 when "Model" never appeared, takes the
    // reflective path so model gets its declared default.
    val localResultDelegate = if (mask0 != -2) {
      val constructor = this.constructorRef ?:
          APIResponseUserConvoInformation::class.java.getDeclaredConstructor(
          UserConvoInformation::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      constructor.newInstance(null2moshi,
          mask0, null)
    } else {
      APIResponseUserConvoInformation(null2moshi)
    }

    // The numeric fields are not constructor parameters, so they are assigned afterwards, and a
    // key that never appeared leaves whatever value the constructed object already holds.
    localResultDelegate.let { result ->
      code?.apply { result.code = this }
      serverProcessingTime?.apply { result.serverProcessingTime = this }
      version?.apply { result.version = this }
    }

    return localResultDelegate
  }

  override fun toJson(writer: JsonWriter, value: APIResponseUserConvoInformation?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("Model")
    this.nullableUserConvoInformationAdapter.toJson(writer, value.model)

    writer.name("Code")
    this.intAdapter.toJson(writer, value.code)

    writer.name("ServerProcessingTime")
    this.doubleAdapter.toJson(writer, value.serverProcessingTime)

    writer.name("Version")
    this.intAdapter.toJson(writer, value.version)

    writer.endObject()
  }
}
