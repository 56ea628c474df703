/*
 * Converts FixedWidth to and from JSON through Moshi's JsonReader and JsonWriter, covering eight
 * keys including the mp4 pair. fromJson consumes one JSON object, routing each key by its index in
 * the options table into a nullable local, and only after the closing brace builds the data class
 * with empty strings for unseen keys. toJson writes every property back under its JSON key in the
 * same order as the table. One String adapter from the Moshi instance handles every value in both
 * directions.
 */
package com.minerel.minerel.gifutils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for the fixed width params. Params that are not present are set to an empty
 * string; a param that is present with a null value fails the parsing.
 */
class FixedWidthJsonAdapter(moshi: Moshi) : JsonAdapter<FixedWidth>() {

    /**
     * Indices 0 to 7 in fromJson's when follow this order exactly, so a change here must be
     * mirrored in the branch numbers.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("url", "width", "height", "size", "mp4", "mp4_size", "webp", "webp_size")

    /**
     * Looked up once per adapter and reused for all eight fields, reading and writing plain JSON
     * strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "Url",
    )

    override fun fromJson(reader: JsonReader): FixedWidth? {
        // Null here means the key has not been seen yet; if a key appears twice, the last value
        // wins.
        var url: String? = null
        var width: String? = null
        var height: String? = null
        var size: String? = null
        var mp4: String? = null
        var mp4Size: String? = null
        var webp: String? = null
        var webpSize: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key outside options yields -1; both its name and its value, however deeply nested,
            // are skipped so the loop resumes at the next key.
            when (reader.selectName(options)) {
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A present key whose value is JSON null stops parsing here: the thrown exception
                // names the property, the JSON key and the reader's path.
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
                4 -> mp4 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "Mp4",
                    "mp4",
                    reader,
                )
                5 -> mp4Size = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "Mp4Size",
                    "mp4_size",
                    reader,
                )
                6 -> webp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "Webp",
                    "webp",
                    reader,
                )
                7 -> webpSize = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "WebpSize",
                    "webp_size",
                    reader,
                )
            }
        }
        reader.endObject()

        // Absent keys become empty strings, so {"url":"a","mp4":"b"} yields Url "a", Mp4 "b" and
        // six empty properties; null is never returned.
        return FixedWidth(
            Url = url ?: "",
            Width = width ?: "",
            Height = height ?: "",
            Size = size ?: "",
            Mp4 = mp4 ?: "",
            Mp4Size = mp4Size ?: "",
            Webp = webp ?: "",
            WebpSize = webpSize ?: "",
        )
    }

    /**
     * Null input throws NullPointerException instead of writing JSON null; empty strings are still
     * written as keys, so absent input keys come back out explicitly.
     */
    override fun toJson(writer: JsonWriter, fixedWidthParams: FixedWidth?) {
        if (fixedWidthParams == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, fixedWidthParams.Url)
        writer.name("width")
        stringAdapter.toJson(writer, fixedWidthParams.Width)
        writer.name("height")
        stringAdapter.toJson(writer, fixedWidthParams.Height)
        writer.name("size")
        stringAdapter.toJson(writer, fixedWidthParams.Size)
        writer.name("mp4")
        stringAdapter.toJson(writer, fixedWidthParams.Mp4)
        writer.name("mp4_size")
        stringAdapter.toJson(writer, fixedWidthParams.Mp4Size)
        writer.name("webp")
        stringAdapter.toJson(writer, fixedWidthParams.Webp)
        writer.name("webp_size")
        stringAdapter.toJson(writer, fixedWidthParams.WebpSize)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FixedWidth)"
    }
}
