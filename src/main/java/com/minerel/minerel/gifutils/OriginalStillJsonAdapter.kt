/*
 * Converts between OriginalStill values and JSON objects with the keys url, width and height,
 * using one String adapter from Moshi for all three. fromJson skips unknown keys and rejects
 * nulls. Each key it reads clears one bit in a mask, and the final mask chooses between the direct
 * constructor and the cached default-arguments constructor. toJson always writes the three keys in
 * the same order as options.
 */
package com.minerel.minerel.gifutils

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OriginalStillJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OriginalStill>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url", "width", "height")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java,
            emptySet(), "Url")

    @Volatile
    private var constructorRef: Constructor<OriginalStill>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("OriginalStill").append(')')
    }

    override fun fromJson(reader: JsonReader): OriginalStill {
        reader.beginObject()

        var Url: String? = null
        var Width: String? = null
        var Height: String? = null
        // Bits 0, 1 and 2 belong to url, width and height, and all three read gives 0xfffffff8.
        // Example: {"url":"a","height":"5"} leaves 0xfffffffa, so bit 1 stays set and Width
        // defaults to "".
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null fails here instead of being stored, which is why the casts in
                    // the full-mask path below always succeed.
                    Url = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("Url",
                            "url", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    Width = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("Width",
                            "width", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    Height = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("Height",
                            "height", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

            }
        }
        reader.endObject()
        // Every property read: use the primary constructor; otherwise the default-args constructor fills in the rest.
        return if (mask0 == 0xfffffff8.toInt()) {
            OriginalStill(
                    Url = Url as String,
                    Width = Width as String,
                    Height = Height as String
            )
        } else {
            // The cached constructor takes the three Strings, then the int mask and the marker, in
            // that order.
            val localConstructor: Constructor<OriginalStill> = this.constructorRef ?:
            OriginalStill::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            localConstructor.newInstance(
                    Url,
                    Width,
                    Height,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: OriginalStill?) {
        // A null OriginalStill throws instead of producing JSON null; wrap the adapter with
        // nullSafe() to allow it.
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
}
