/*
 * Reads and writes MemeData as a JSON object with a single memes key, decoding the list through a
 * parameterized List<Meme> adapter. fromJson tracks presence with one mask bit and picks the plain
 * constructor or the mask-taking one, caching the latter.
 */
package com.minerel.minerel.gifutils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MemeDataJsonAdapter(moshi: Moshi) : JsonAdapter<MemeData>() {
    @Volatile
    private var constructorRef: Constructor<MemeData>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("memes")

    /**
     * Built for List<Meme> through Types.newParameterizedType, so each element is decoded by
     * whatever adapter Moshi resolves for Meme.
     */
    private val nullableListOfMemeAdapter: JsonAdapter<List<Meme>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Meme::class.java), emptySet(), "memes")

    override fun fromJson(reader: JsonReader): MemeData {
        reader.beginObject()
        var memes: List<Meme>? = null
        // A set bit marks a property not present in the JSON.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    memes = this.nullableListOfMemeAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
            }
        }
        reader.endObject()
        // Clearing bit 0x1 from -1 gives -2, so this holds exactly when memes was present, even as
        // JSON null; otherwise mask stays -1 and the defaults constructor supplies the declared
        // null.
        if (mask == -2) {
            return MemeData(memes)
        } else {
            val localConstructor: Constructor<MemeData> = this.constructorRef ?: MemeData::class.java.getDeclaredConstructor(
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            return localConstructor.newInstance(memes, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: MemeData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("memes")
        this.nullableListOfMemeAdapter.toJson(writer, value.memes)
        writer.endObject()
    }

    override fun toString(): kotlin.String {
        return "GeneratedJsonAdapter(MemeData)"
    }
}
