/*
 * Converts DownsizedLarge to and from JSON, using one shared string adapter for all four fields.
 * fromJson streams the object's keys, stores each matched value and clears that key's bit in a
 * running mask. Once the object closes, the mask picks the ordinary constructor, if every key
 * arrived, or a reflectively found defaults constructor that fills the gaps with the data class
 * defaults. toJson writes all four keys every time, in the order of options.
 */
package com.minerel.minerel.gifutils

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "unused", "RedundantVisibilityModifier")
class DownsizedLargeJsonAdapter(moshi: Moshi) : JsonAdapter<DownsizedLarge>() {

    /**
     * This order fixes the index that selectName returns, so it must match the when branches and
     * the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
          "url", 
          "width", 
          "height",
        "size"
    )


    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "Url")

    @Volatile
    private var constructorRef: Constructor<DownsizedLarge>? = null

    public override fun fromJson(reader: JsonReader): DownsizedLarge {
        var result: DownsizedLarge? = null
        // null default values for the creator
        var url: String? = null
        var width: String? = null
        var height: String? = null
        var size: String? = null
        // bitmask once all four properties were read
        val mask0 = -16
        // runtime bitmask
        var mask = -1



        // mask starts at -1 with every bit set, and -16 is -1 with its low four bits cleared, so
        // equality at the end means all four keys were read.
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
                    // A JSON null throws instead of falling back to the default, and a repeated
                    // key overwrites the earlier value and clears the same bit again.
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
            }
        }
        reader.endObject()

        // Example: input with only url and width leaves mask at -4, with the height and size bits
        // still set, so the else branch runs.
        if (mask == mask0) {
            // The casts succeed because equality with mask0 proves that every variable was given a
            // non-null value.
            result = DownsizedLarge(
                Url = url as String, 
                Width = width as String, 
                Height = height as String,
                Size = size as String
                
                
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor for the missing values
            val constructorRef = constructorRef ?: DownsizedLarge::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Set bits in mask tell the synthetic constructor which arguments to replace with
            // their defaults, so the nulls passed for missing fields are not used; the trailing
            // null fills the marker parameter.
            result = constructorRef.newInstance(
                url,
                width,
                height,
                size,
                mask,
                null
            )
        }

        return result
    }

    public override fun toJson(writer: JsonWriter, value_: DownsizedLarge?) {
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
        writer.name("size")
        this.stringAdapter.toJson(writer, value_.Size)
        writer.endObject()
    }

    public override fun toString(): String = 
            buildString(40) { append("GeneratedJsonAdapter").append("(").append("DownsizedLarge").append(")") }
}
