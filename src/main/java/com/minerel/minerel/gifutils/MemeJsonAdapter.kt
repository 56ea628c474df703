/*
 * Maps Meme to and from a JSON object with the keys id, name, url, width and height. One String
 * adapter is shared by the first three keys and one Int adapter by the last two. Unlike the Images
 * adapter, it throws when a present key holds null, and it falls back to the mask-taking
 * constructor only when a key is absent.
 */
package com.minerel.minerel.gifutils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MemeJsonAdapter(moshi: Moshi) : JsonAdapter<Meme>() {
    @Volatile
    private var constructorRef: Constructor<Meme>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "url", "width", "height")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Looked up for the primitive int type; each result is still null-checked below because
     * fromJson is declared to return a nullable value.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "width")

    override fun fromJson(reader: JsonReader): Meme {
        // width and height start at 0 so that, when a key is absent, the reflective constructor
        // still receives an Int to unbox rather than null; the set mask bit makes it ignore that
        // 0.
        var width: Int? = 0
        reader.beginObject()
        var height: Int? = width
        // Each set bit marks a property not present in the JSON; its bit is cleared once read.
        var mask = -1
        var id: String? = null
        var name: String? = null
        var url: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present key holding JSON null throws the exception built by
                    // Util.unexpectedNull, naming both the property and the JSON key; an absent
                    // key just keeps null and its bit set.
                    id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    url = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    width = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    height = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
                    mask = mask and 0x10.inv()
                }
            }
        }
        reader.endObject()
        // Clearing five bits from -1 leaves 0xFFFFFFE0, which is -32. Only then were all keys
        // read, each non-null, so the casts and !! below cannot fail.
        if (mask == -32) {
            return Meme(
                id as String,
                name as String,
                url as String,
                width!!,
                height!!
            )
        } else {
            // Missing properties fall back to their defaults through the synthetic defaults constructor.
            val localConstructor: Constructor<Meme> = this.constructorRef ?: Meme::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Arguments follow the lookup above: three strings, width, height, the mask Int, then
            // null for the marker. Example: JSON lacking url leaves bit 0x4 set, so url takes its
            // default and the passed null is ignored.
            return localConstructor.newInstance(id, name, url, width, height, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Meme?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value.id)
        writer.name("name")
        this.stringAdapter.toJson(writer, value.name)
        writer.name("url")
        this.stringAdapter.toJson(writer, value.url)
        writer.name("width")
        this.intAdapter.toJson(writer, value.width)
        writer.name("height")
        this.intAdapter.toJson(writer, value.height)
        writer.endObject()
    }

    override fun toString(): kotlin.String {
        return "GeneratedJsonAdapter(Meme)"
    }
}
