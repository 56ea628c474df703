/*
 * Converts FixedWidthDownsampled to and from JSON with Moshi's streaming JsonReader and
 * JsonWriter. fromJson walks the object's keys once, matches each against the options table and
 * keeps recognised values in local nullable slots, building the data class only after the object
 * closes. toJson always writes all six keys in one fixed order. Both directions use the single
 * String adapter taken from Moshi at construction.
 */
package com.minerel.minerel.gifutils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for the downsampled fixed width params. Params that are not present are set to an
 * empty string; a param that is present with a null value fails the parsing.
 */
class FixedWidthDownsampledJsonAdapter(moshi: Moshi) : JsonAdapter<FixedWidthDownsampled>() {

    /**
     * Key table for selectName; its order fixes the indices 0 to 5 in fromJson's when, so
     * reordering or inserting a key means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("url", "width", "height", "size", "webp", "webp_size")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "Url",
    )

    override fun fromJson(reader: JsonReader): FixedWidthDownsampled? {
        // Each slot stays null until its key is read, which is how an absent key is told apart
        // from a read one; a repeated key overwrites the earlier value.
        var url: String? = null
        var width: String? = null
        var height: String? = null
        var size: String? = null
        var webp: String? = null
        var webpSize: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the matched key's index in options, or -1 for any other key, whose
            // name and whole value, nested or not, are then skipped.
            when (reader.selectName(options)) {
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null makes the String adapter return null, so unexpectedNull builds an
                // exception naming the property, the JSON key and the reader's path, and it is
                // thrown.
                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "Url",
                    "url",
                    reader,
                )
                1 -> width = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "Width",
                    "width",
                    reader,
                )
                2 -> height = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "Height",
                    "height",
                    reader,
                )
                3 -> size = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "Size",
                    "size",
                    reader,
                )
                4 -> webp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "Webp",
                    "webp",
                    reader,
                )
                5 -> webpSize = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "WebpSize",
                    "webp_size",
                    reader,
                )
            }
        }
        reader.endObject()

        // This never returns null; it builds the object or throws. Example: {"url":"a","extra":1}
        // gives Url "a" and five empty strings.
        return FixedWidthDownsampled(
            Url = url ?: "",
            Width = width ?: "",
            Height = height ?: "",
            Size = size ?: "",
            Webp = webp ?: "",
            WebpSize = webpSize ?: "",
        )
    }

    override fun toJson(writer: JsonWriter, fixedWidthDownsampledParams: FixedWidthDownsampled?) {
        if (fixedWidthDownsampledParams == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, fixedWidthDownsampledParams.Url)
        writer.name("width")
        stringAdapter.toJson(writer, fixedWidthDownsampledParams.Width)
        writer.name("height")
        stringAdapter.toJson(writer, fixedWidthDownsampledParams.Height)
        writer.name("size")
        stringAdapter.toJson(writer, fixedWidthDownsampledParams.Size)
        writer.name("webp")
        stringAdapter.toJson(writer, fixedWidthDownsampledParams.Webp)
        writer.name("webp_size")
        stringAdapter.toJson(writer, fixedWidthDownsampledParams.WebpSize)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FixedWidthDownsampled)"
    }
}
