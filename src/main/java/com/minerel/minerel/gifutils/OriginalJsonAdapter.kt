/*
 * Converts between Original values and JSON objects with nine string keys, all handled by one
 * String adapter from Moshi. fromJson skips unknown keys and rejects JSON nulls. It marks each key
 * it reads in a bit mask, and that mask decides whether Original is built directly or through the
 * cached default-arguments constructor, which fills in the missing fields. toJson writes all nine
 * keys in the same order as the options list.
 */
package com.minerel.minerel.gifutils

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OriginalJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Original>() {
    /**
     * The index of each name here is what selectName returns and which mask bit its branch clears,
     * so url is bit 0 and webp_size is bit 8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "width", "height", "size",
            "frames", "mp4", "mp4_size", "webp", "webp_size")

    /**
     * The adapter is non-nullable, so every branch below turns a JSON null into the exception
     * Util.unexpectedNull builds, naming the property and the JSON key.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "Url")

    @Volatile
    private var constructorRef: Constructor<Original>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Original").append(')') }

    override fun fromJson(reader: JsonReader): Original {
        reader.beginObject()

        var Url: String? = null
        var Width: String? = null
        var Height: String? = null
        var Size: String? = null
        var Frames: String? = null
        var Mp4: String? = null
        var Mp4Size: String? = null
        var Webp: String? = null
        var WebpSize: String? = null
        // There is one bit per property, and all nine read gives 0xfffffe00. Example: every key
        // except webp_size gives 0xffffff00, so bit 8 is still set and WebpSize takes its ""
        // default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unrecognised key is dropped together with its whole value, nested objects
                    // included.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // If a key appears twice, the later value overwrites the earlier one and the
                    // mask is unchanged, because its bit is already clear.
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

                3 -> {
                    Size = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("Size",
                            "size", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    Frames = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("Frames",
                            "frames", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    Mp4 = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("Mp4",
                            "mp4", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    Mp4Size = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("Mp4Size",
                            "mp4_size", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    Webp = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("Webp",
                            "webp", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    WebpSize = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("WebpSize", "webp_size", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

            }
        }
        reader.endObject()
        // Every property read: use the primary constructor; otherwise the default-args constructor fills in the rest.
        return if (mask0 == 0xfffffe00.toInt()) {
            // These casts cannot fail, because a full mask means every branch ran and each branch
            // throws rather than leave its variable null.
            Original(
                Url = Url as String,
                Width = Width as String,
                Height = Height as String,
                Size = Size as String,
                Frames = Frames as String,
                Mp4 = Mp4 as String,
                Mp4Size = Mp4Size as String,
                Webp = Webp as String,
                WebpSize = WebpSize as String
            )
        } else {
            // The lookup signature is the nine String parameters followed by the int mask and the
            // marker, which matches the arguments passed below.
            val localConstructor: Constructor<Original> = this.constructorRef ?:
            Original::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Properties that were never read are passed as null, and their set mask bits make the
            // constructor use the "" defaults from Original instead.
            localConstructor.newInstance(
                Url,
                Width,
                Height,
                Size,
                Frames,
                Mp4,
                Mp4Size,
                Webp,
                WebpSize,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Original?) {
        // A null Original is rejected here instead of being written as JSON null; wrapping the
        // adapter with nullSafe() is needed for that.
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
        writer.name("frames")
        this.stringAdapter.toJson(writer, value_.Frames)
        writer.name("mp4")
        this.stringAdapter.toJson(writer, value_.Mp4)
        writer.name("mp4_size")
        this.stringAdapter.toJson(writer, value_.Mp4Size)
        writer.name("webp")
        this.stringAdapter.toJson(writer, value_.Webp)
        writer.name("webp_size")
        this.stringAdapter.toJson(writer, value_.WebpSize)
        writer.endObject()
    }
}
