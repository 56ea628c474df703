/*
 * Reads and writes APIResponseUser as a JSON object with "Model", "Code", "ServerProcessingTime"
 * and "Version" keys via Moshi. fromJson collects the four values in any order, builds the object
 * from the Profile alone, then copies in whichever numeric values appeared. Bit 0 of a mask tracks
 * whether "Model" appeared. Without it, a Kotlin defaults constructor is looked up once by
 * reflection, kept in a volatile field, and invoked with the mask. toJson writes the four keys in
 * a fixed order and rejects a null value.
 */
package com.minerel.minerel.database

import com.minerel.minerel.database.models.Profile
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] implementation for [APIResponseUser].
 */
@Suppress("unused")
class APIResponseUserJsonAdapter(moshi: Moshi) : JsonAdapter<APIResponseUser>() {

  /**
   * Positions in this list are what selectName returns, so reordering the names requires
   * renumbering the when branches.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("Model", "Code", "ServerProcessingTime", "Version")

  private val nullableProfileAdapter: JsonAdapter<Profile?> =
      moshi.adapter(Profile::class.java, emptySet(), "Model")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "Code")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "ServerProcessingTime")

  /**
   * Set lazily on the first read that lacks "Model"; later reads reuse it.
   */
  @Volatile
  private var constructorRef: Constructor<APIResponseUser>? = null

  override fun toString(): String = "GeneratedJsonAdapter(APIResponseUser)"

  override fun fromJson(reader: JsonReader): APIResponseUser {
    var profileDelegate: Profile? = null

    var code: Int? = null

    var serverProcessingTime: Double? = null

    var version: Int? = null

    // Bit 0 is cleared once "Model" has been read.
    var mask0 = -1

    reader.beginObject()

    loop@while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          profileDelegate = this.nullableProfileAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }

        // Duplicate keys are not rejected: a repeated "Code" simply overwrites the earlier value,
        // while a null one throws.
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
    // -2 means "Model" was read; otherwise the defaults constructor gets the mask so model takes
    // its default.
    val localResultDelegate = if (mask0 == -2) {
      APIResponseUser(profileDelegate)
    }
    else {
      // The parameter list mirrors the synthetic constructor: the Profile, an int mask of
      // defaulted parameters and the default-constructor marker.
      val constructor = this.constructorRef ?: APIResponseUser::class.java.getDeclaredConstructor(
          Profile::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      constructor.newInstance(profileDelegate,
          mask0, null)
    }

    // Each numeric value is applied only when non-null, which here means only when its key
    // appeared.
    localResultDelegate.let { result ->
      code?.apply { result.code = this }
      serverProcessingTime?.apply { result.serverProcessingTime = this }
      version?.apply { result.version = this }
    }

    return localResultDelegate
  }

  override fun toJson(writer: JsonWriter, value: APIResponseUser?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("Model")
    this.nullableProfileAdapter.toJson(writer, value.model)

    writer.name("Code")
    this.intAdapter.toJson(writer, value.code)

    writer.name("ServerProcessingTime")
    this.doubleAdapter.toJson(writer, value.serverProcessingTime)

    writer.name("Version")
    this.intAdapter.toJson(writer, value.version)

    writer.endObject()
  }
}
