/*
 * Converts between Memes values and JSON objects with the keys success and data, handing each
 * field to an adapter from the supplied Moshi instance. fromJson accepts the keys in any order and
 * records which ones appeared in a bit mask. It then builds Memes either directly or through
 * Kotlin's default-arguments constructor, which is cached after its first use. toJson writes both
 * keys every time, in a fixed order.
 */
package com.minerel.minerel.gifutils

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MemesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Memes>() {
    /**
     * selectName returns a key's position in this list, so 0 means success and 1 means data; the
     * when branches and the mask bits rely on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "data")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(), "success")

    private val nullableMemeDataAdapter: JsonAdapter<MemeData?> = moshi.adapter(
            MemeData::class.java,
            emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<Memes>? = null

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").
                append("Memes").append(')')
    }

    override fun fromJson(reader: JsonReader): Memes {
        reader.beginObject()

        var success: Boolean? = null
        var data: MemeData? = null
        // Every bit starts set, and reading success clears bit 0 while reading data clears bit 1,
        // so an explicit JSON null still counts as present and is stored as null. Example: if only
        // success appears, mask0 is 0xfffffffe, which differs from 0xfffffffc, so data is left to
        // its Memes default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    success = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    data = nullableMemeDataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

            }
        }
        reader.endObject()
        // Every property read: use the primary constructor; otherwise the default-args constructor fills in the rest.
        return if (mask0 == 0xfffffffc.toInt()) {
            Memes(
                    success = success,
                    data = data
            )
        } else {
            // The constructor is looked up once and kept in the volatile field; concurrent first
            // calls may each do the lookup and store it.
            val localConstructor: Constructor<Memes> = this.constructorRef ?:
                    Memes::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                            MemeData::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            localConstructor.newInstance(
                    success,
                    data,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Memes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        this.nullableBooleanAdapter.toJson(writer, value_.success)
        writer.name("data")
        this.nullableMemeDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
