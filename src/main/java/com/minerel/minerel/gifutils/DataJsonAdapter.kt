/*
 * Converts Data to and from a JSON object. fromJson reads keys in any order into nullable locals
 * and records in a bitmask which string keys appeared. When all sixteen appeared, it calls the
 * plain constructor. Otherwise it finds Kotlin's default-argument constructor by reflection,
 * caches it, and passes the mask so absent strings become "". toJson writes all seventeen keys in
 * a fixed order, and the nested images object is read and written by a separate Images adapter.
 */
package com.minerel.minerel.gifutils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Data>() {
  /**
   * The position of each name is the index selectName returns. Index i picks when-branch i and,
   * for 0 to 15, bit i of mask0, so reordering this list without the branches would put values
   * into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "slug", "url",
      "bitly_gif_url", "bitly_url", "embed_url", "username", "source", "rating",
      "caption", "content_url", "source_tld", "source_post_url", "import_datetime",
      "trending_datetime", "images")

  /**
   * One String adapter serves all sixteen string keys, both when reading and when writing.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "Type")

  /**
   * Delegates the whole nested images object to the Images adapter.
   */
  private val imagesAdapter: JsonAdapter<Images> = moshi.adapter(Images::class.java, emptySet(),
      "images")

  @Volatile
  private var constructorRef: Constructor<Data>? = null

  /**
   * A JSON null for any key throws unexpectedNull rather than falling back to a default. If a key
   * repeats, its later value replaces the earlier one.
   */
  override fun fromJson(reader: JsonReader): Data? {
    // null here means the key has not been seen yet. Every branch rejects a null value, so a seen
    // key never leaves its local null.
    var Type: String? = null
    var Id: String? = null
    var Slug: String? = null
    var Url: String? = null
    var BitlyGifUrl: String? = null
    var BitlyUrl: String? = null
    var EmbedUrl: String? = null
    var Username: String? = null
    var Source: String? = null
    var Rating: String? = null
    var Caption: String? = null
    var ContentUrl: String? = null
    var SourceTld: String? = null
    var SourcePostUrl: String? = null
    var ImportDatetime: String? = null
    var TrendingDatetime: String? = null
    var images: Images? = null
    // Starts with all 32 bits set. Reading string key i clears bit i, so the bits still set mark
    // the absent keys. Bits 16 to 31 are never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          Type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Type", "type",
              reader)
          // 0xfffffffe clears bit 0. Each later branch clears the next bit: 0xfffffffd clears bit
          // 1, 0xfffffffb clears bit 2, and so on up to bit 15.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          Id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Id", "id", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          Slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Slug", "slug",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          Url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Url", "url", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          BitlyGifUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("BitlyGifUrl",
              "bitly_gif_url", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          BitlyUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("BitlyUrl",
              "bitly_url", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          EmbedUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("EmbedUrl",
              "embed_url", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          Username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Username",
              "username", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          Source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Source", "source",
              reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          Rating = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Rating", "rating",
              reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          Caption = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Caption",
              "caption", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          ContentUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ContentUrl",
              "content_url", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          SourceTld = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("SourceTld",
              "source_tld", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          SourcePostUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "SourcePostUrl", "source_post_url", reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          ImportDatetime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "ImportDatetime", "import_datetime", reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          TrendingDatetime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "TrendingDatetime", "trending_datetime", reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        // images leaves the mask alone because it has no default. Its absence is caught by the
        // null check at construction, which throws missingProperty.
        16 -> images = imagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images",
            "images", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Discards both the unknown key and its entire value, including any nested object or
          // array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equals 0xffff0000 only when bits 0 to 15 are all cleared, meaning every string key was
    // present, so each !! below is non-null. For example, if "rating" (index 9) is missing, bit
    // 0x200 stays set, mask0 becomes 0xffff0200, and the else branch runs.
    if (mask0 == 0xffff0000.toInt()) {
      return Data(
          Type!!,
          Id!!,
          Slug!!,
          Url!!,
          BitlyGifUrl!!,
          BitlyUrl!!,
          EmbedUrl!!,
          Username!!,
          Source!!,
          Rating!!,
          Caption!!,
          ContentUrl!!,
          SourceTld!!,
          SourcePostUrl!!,
          ImportDatetime!!,
          TrendingDatetime!!,
          images ?: throw Util.missingProperty("images", "images", reader)
      )
    } else {
      // The parameter types must be Data's seventeen constructor parameters in order, followed by
      // the Int mask and the DefaultConstructorMarker. Adding or reordering Data properties
      // requires changing this list.
      val localConstructor: Constructor<Data> = this.constructorRef ?:
          Data::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Images::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Each set bit in mask0 tells the constructor to replace that parameter with its default "",
      // so the nulls passed for absent strings are ignored. In the example above, Rating becomes
      // "". The final null fills the marker parameter.
      return localConstructor.newInstance(
          Type,
          Id,
          Slug,
          Url,
          BitlyGifUrl,
          BitlyUrl,
          EmbedUrl,
          Username,
          Source,
          Rating,
          Caption,
          ContentUrl,
          SourceTld,
          SourcePostUrl,
          ImportDatetime,
          TrendingDatetime,
          images ?: throw Util.missingProperty("images", "images", reader),
          mask0,
          null
      )
    }
  }

  /**
   * Writes every property, empty strings included, so each key comes back on the next read. A null
   * value throws unless the adapter is wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: Data?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.Type)
    writer.name("id")
    stringAdapter.toJson(writer, value_.Id)
    writer.name("slug")
    stringAdapter.toJson(writer, value_.Slug)
    writer.name("url")
    stringAdapter.toJson(writer, value_.Url)
    writer.name("bitly_gif_url")
    stringAdapter.toJson(writer, value_.BitlyGifUrl)
    writer.name("bitly_url")
    stringAdapter.toJson(writer, value_.BitlyUrl)
    writer.name("embed_url")
    stringAdapter.toJson(writer, value_.EmbedUrl)
    writer.name("username")
    stringAdapter.toJson(writer, value_.Username)
    writer.name("source")
    stringAdapter.toJson(writer, value_.Source)
    writer.name("rating")
    stringAdapter.toJson(writer, value_.Rating)
    writer.name("caption")
    stringAdapter.toJson(writer, value_.Caption)
    writer.name("content_url")
    stringAdapter.toJson(writer, value_.ContentUrl)
    writer.name("source_tld")
    stringAdapter.toJson(writer, value_.SourceTld)
    writer.name("source_post_url")
    stringAdapter.toJson(writer, value_.SourcePostUrl)
    writer.name("import_datetime")
    stringAdapter.toJson(writer, value_.ImportDatetime)
    writer.name("trending_datetime")
    stringAdapter.toJson(writer, value_.TrendingDatetime)
    // Written as a nested object by the Images adapter.
    writer.name("images")
    imagesAdapter.toJson(writer, value_.images)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Data)"
}
