/*
 * Reads and writes lang as a JSON object with the keys value, text and twoletter. Because
 * twoletter has a default, fromJson tracks with a bit mask whether it was read. If it was,
 * fromJson calls the normal constructor; otherwise it calls the constructor variant that takes a
 * mask and fills in defaults, which is looked up by reflection and cached. value and text are
 * required: a missing key or an explicit null throws.
 */
package com.minerel.minerel.rules

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class langJsonAdapter(moshi: Moshi) : JsonAdapter<lang>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value", "text", "twoletter")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(), "value"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "text"
    )

    @Volatile
    private var constructorRef: Constructor<lang>? = null
    override fun toString(): String = "GeneratedJsonAdapter(lang)"
    override fun fromJson(reader: JsonReader): lang {
        var value__: Int? = null
        var text: String? = null
        var twoletter: String? = null
        reader.beginObject()
        // Starts with every bit set, meaning "use the default"; bit 2 stands for twoletter, the
        // third constructor parameter.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> value__ = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("value__", "value", reader)
                1 -> text = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("text", "text", reader)
                2 -> {
                    twoletter = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("twoletter", "twoletter", reader)
                    // Clearing bit 2 tells the defaults constructor that twoletter was supplied.
                    mask0 = mask0 and (1 shl 2).inv()
                }
            }
        }
        reader.endObject()
        // -1 with bit 2 cleared equals 0xfffffffb, so this branch means twoletter was read; the
        // cast cannot fail because reading it already rejected null.
        if (mask0 == 0xfffffffb.toInt()) {
            return lang(
                value = value__ ?: throw Util.missingProperty("value__", "value", reader),
                text = text ?: throw Util.missingProperty("text", "text", reader),
                twoletter = twoletter as String
            )
        } else {
            // Fall back to the synthetic defaults constructor for the omitted fields
            val localConstructor: Constructor<lang> = constructorRef ?:
            lang::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // With input {"value":1,"text":"a"}, mask0 stays -1, bit 2 is still set, and the
            // constructor substitutes the default "" for the null twoletter; the trailing null
            // fills the marker parameter.
            return localConstructor.newInstance(
                value__ ?: throw Util.missingProperty("value__", "value", reader),
                text ?: throw Util.missingProperty("text", "text", reader), twoletter,
                mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: lang?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        intAdapter.toJson(writer, value_.value)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("twoletter")
        stringAdapter.toJson(writer, value_.twoletter)
        writer.endObject()
    }
}
