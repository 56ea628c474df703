/*
 * Reads and writes GiphySearchResult as JSON and handles only the data key. fromJson hands the
 * array to a List<Data> adapter obtained from Moshi, tracks in mask0 whether the key appeared, and
 * builds the result either directly or through a cached defaults constructor. Any other keys are
 * skipped.
 */
package com.minerel.minerel.gifutils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class GiphySearchResultJsonAdapter(moshi: Moshi) : JsonAdapter<GiphySearchResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  /**
   * Built from a parameterized List<Data> type so that Moshi resolves the element adapter for
   * Data.
   */
  private val nullableListOfDataAdapter: JsonAdapter<List<Data>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Data::class.java), emptySet(),
      "Data")

  @Volatile
  private var constructorRef: Constructor<GiphySearchResult>? = null

  override fun fromJson(reader: JsonReader): GiphySearchResult? {
    reader.beginObject()
    var Data: List<Data>? = null
    // A cleared bit marks a field read from the JSON; set bits take the constructor's default.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Unlike the string fields of FixedWidthStill, a JSON null here is accepted and stored
          // as null.
          Data = nullableListOfDataAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Starting from -1 and clearing bit 0x1 gives -2, which means the data key was seen, even if
    // its value was null.
    if (mask0 == -2) {
      return GiphySearchResult(
          Data = Data
      )
    }
    // Reached only when data was absent and mask0 is still -1; the defaults constructor then sets
    // Data to its default of null.
    val localConstructor: Constructor<GiphySearchResult> = this.constructorRef
        ?: GiphySearchResult::class.java.getDeclaredConstructor(List::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    return localConstructor.newInstance(Data, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: GiphySearchResult?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    // The data key is always written, whatever Data holds.
    nullableListOfDataAdapter.toJson(writer, value.Data)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GiphySearchResult)"
}
