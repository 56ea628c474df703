/*
 * Serializes FixedHeightDownsampled to and from JSON objects with six string keys, two of them
 * differing from the property names: webp_size maps to WebpSize. fromJson walks the object once,
 * assigning each matched key to a local variable and clearing one bit per key in an int mask that
 * starts fully set. Unknown keys are skipped and explicit nulls are rejected. After endObject, a
 * mask equal to mask0 sends construction through the normal constructor. Any other mask goes to a
 * reflectively obtained synthetic constructor, cached in constructorRef, that applies defaults for
 * the unset fields. toJson emits all six keys unconditionally.
 */
package com.minerel.minerel.gifutils

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "unused", "RedundantVisibilityModifier")
class FixedHeightDownsampledJsonAdapter(moshi: Moshi) : JsonAdapter<FixedHeightDownsampled>() {

    /**
     * The index of each name here is the when branch that handles it and the bit position that
     * branch clears, from 0x1 for url up to 0x20 for webp_size.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
          "url", 
          "width", 
          "height",
        "size", 
        "webp", 
        "webp_size"
    )


    /**
     * One adapter instance is reused for every field, because all six properties are non-null
     * strings.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "Url")

    /**
     * Shared across calls and threads; the first partial parse stores the lookup and later ones
     * reuse it.
     */
    @Volatile
    private var constructorRef: Constructor<FixedHeightDownsampled>? = null

    public override fun fromJson(reader: JsonReader): FixedHeightDownsampled {
        var result: FixedHeightDownsampled? = null
        // null default values for the creator
        var url: String? = null
        var width: String? = null
        var height: String? = null
        var size: String? = null
        var webp: String? = null
        var webpSize: String? = null
        // bitmask once all six properties were read
        val mask0 = -64
        // runtime bitmask
        var mask = -1



        // mask0 is -64, which is -1 with its six low bits cleared, so it is reached only when
        // every key appeared at least once.
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            when (index) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Each branch fails on a JSON null, so a value present as null is an error,
                    // while a key that is absent falls back to "".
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
                3 -> {
                    val value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Size", "size", reader)
                    size = value
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    val value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Webp", "webp", reader)
                    webp = value
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    // The JSON name webp_size differs from the property name WebpSize, so error
                    // messages report both.
                    val value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("WebpSize", "webp_size", reader)
                    webpSize = value
                    mask = mask and 0x20.inv()
                }
            }
        }
        reader.endObject()

        // Example: url, width, height and size present but webp and webp_size absent gives mask
        // -16, not -64, so the two webp fields come back as "" via the reflective constructor.
        if (mask == mask0) {
            // Reaching this branch guarantees that all six locals were assigned, so none of the
            // casts can meet null.
            result = FixedHeightDownsampled(
                Url = url as String, 
                Width = width as String, 
                Height = height as String,
                Size = size as String,
                Webp = webp as String, 
                WebpSize = webpSize as String
                
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor for the missing values
            val constructorRef = constructorRef ?: FixedHeightDownsampled::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,String::class.java,String::class.java, String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The values are passed in declaration order, followed by the mask whose set bits mark
            // the missing fields and a null for the default-constructor marker parameter.
            result = constructorRef.newInstance(
                url,
                width, height,size,
                webp,
                webpSize,
                mask,
                null
            )
        }

        return result
    }

    public override fun toJson(writer: JsonWriter, value_: FixedHeightDownsampled?) {
        // Because of this check, the adapter itself never writes JSON null; nullSafe() adds that.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Fields holding their "" default are still written, so output always carries all six
        // keys.
        writer.beginObject()
        writer.name("url")
        this.stringAdapter.toJson(writer, value_.Url)
        writer.name("width")
        this.stringAdapter.toJson(writer, value_.Width)
        writer.name("height")
        this.stringAdapter.toJson(writer, value_.Height)
        writer.name("size")
        this.stringAdapter.toJson(writer, value_.Size)
        writer.name("webp")
        this.stringAdapter.toJson(writer, value_.Webp)
        writer.name("webp_size")
        this.stringAdapter.toJson(writer, value_.WebpSize)
        writer.endObject()
    }

    /**
     * The 48 passed to buildString is only the starting buffer capacity, sized for this longer
     * class name.
     */
    public override fun toString(): String = 
            buildString(48) { append("GeneratedJsonAdapter").append("(").append("FixedHeightDownsampled").append(")") }
}
