/*
 * Converts FixedWidthSmallStill to and from JSON with three keys, url, width and height. fromJson
 * reads one object, fills nullable locals by the index selectName returns, skips any other key,
 * and builds the data class after the object ends. toJson writes all three keys every time, using
 * the same String adapter that fromJson reads with.
 */
package com.minerel.minerel.gifutils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for the small still fixed width params. Params that are not present are set to
 * an empty string; a param that is present with a null value fails the parsing.
 */
class FixedWidthSmallStillJsonAdapter(moshi: Moshi) : JsonAdapter<FixedWidthSmallStill>() {

    /**
     * The order here fixes the indices 0, 1 and 2 used by fromJson's when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("url", "width", "height")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "Url",
    )

    override fun fromJson(reader: JsonReader): FixedWidthSmallStill? {
        var url: String? = null
        var width: String? = null
        var height: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // -1 marks any unlisted key; its name and value are skipped, and a repeated listed key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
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
            }
        }
        reader.endObject()

        // Unseen keys become empty strings, so a round trip of {"url":"a"} writes
        // {"url":"a","width":"","height":""}.
        return FixedWidthSmallStill(
            Url = url ?: "",
            Width = width ?: "",
            Height = height ?: "",
        )
    }

    /**
     * Null input throws NullPointerException rather than producing JSON null.
     */
    override fun toJson(writer: JsonWriter, fixedWidthSmallStillParams: FixedWidthSmallStill?) {
        if (fixedWidthSmallStillParams == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, fixedWidthSmallStillParams.Url)
        writer.name("width")
        stringAdapter.toJson(writer, fixedWidthSmallStillParams.Width)
        writer.name("height")
        stringAdapter.toJson(writer, fixedWidthSmallStillParams.Height)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FixedWidthSmallStill)"
    }
}
