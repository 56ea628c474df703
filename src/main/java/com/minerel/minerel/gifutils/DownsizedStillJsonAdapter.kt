/*
 * Reads and writes DownsizedStill as a JSON object with the keys url, width and height, sharing
 * one string adapter. Parsing records which keys were seen by clearing one bit per key in an int
 * mask. When all three were seen, the data class constructor is called directly. Otherwise a
 * cached reflective constructor receives the mask and substitutes the declared empty-string
 * defaults. Writing always emits all three keys.
 */
package com.minerel.minerel.gifutils

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "unused", "RedundantVisibilityModifier")
class DownsizedStillJsonAdapter(moshi: Moshi) : JsonAdapter<DownsizedStill>() {

    /**
     * Positions here are the indexes matched in fromJson's when branches and correspond to bits
     * 0x1, 0x2 and 0x4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
          "url", 
          "width", 
          "height"
    )


    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "Url")

    /**
     * This stays null until an incomplete object is parsed and is then kept for later calls.
     */
    @Volatile
    private var constructorRef: Constructor<DownsizedStill>? = null

    public override fun fromJson(reader: JsonReader): DownsizedStill {
        var result: DownsizedStill? = null
        // null default values for the creator
        var url: String? = null
        var width: String? = null
        var height: String? = null
        // bitmask once all three properties were read
        val mask0 = -8
        // runtime bitmask
        var mask = -1



        // -8 is -1 with its low three bits cleared, which is the mask once every key has been
        // read.
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            when (index) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys and their values, nested structures included, are skipped so
                    // that reading stays aligned with the next key.
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null value raises an error naming both the property and its JSON
                    // key, rather than leaving the default in place.
                    val value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Url", "url", reader)
                    url = value
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    val value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Width", "width", reader)
                    width = value
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    val value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Height", "height", reader)
                    height = value
                    mask = mask and 0x4.inv()
                }
            }
        }
        reader.endObject()

        // Example: an object holding only width ends with mask -1 and not 0x2, which is -3, so url
        // and height take their "" defaults through the reflective path.
        if (mask == mask0) {
            result = DownsizedStill(
                Url = url as String, 
                Width = width as String, 
                Height = height as String
                
                
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor for the missing values
            val constructorRef = constructorRef ?: DownsizedStill::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The argument order must follow the constructor's parameter types above: three
            // strings, the mask, then the marker.
            result = constructorRef.newInstance(
                url,
                width,
                height,
                mask,
                null
            )
        }

        return result
    }

    public override fun toJson(writer: JsonWriter, value_: DownsizedStill?) {
        // Null values are refused here; wrapping the adapter with nullSafe() handles them.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("url")
        this.stringAdapter.toJson(writer, value_.Url)
        writer.name("width")
        this.stringAdapter.toJson(writer, value_.Width)
        writer.name("height")
        this.stringAdapter.toJson(writer, value_.Height)
        writer.endObject()
    }

    public override fun toString(): String = 
            buildString(40) { append("GeneratedJsonAdapter").append("(").append("DownsizedStill").append(")") }
}
