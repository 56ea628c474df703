/*
 * Reads and writes Conference as a JSON object with keys RoomNumber, RoomHash and VideoEnabled.
 * Both strings go through one shared String adapter and the flag goes through an int adapter.
 * fromJson clears one mask bit per key it sees and uses the direct constructor only when all three
 * keys appeared. Otherwise it passes the mask to the default-arguments constructor, which is found
 * by reflection and cached in constructorRef.
 */
package com.minerel.minerel.database.models

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ConferenceJsonAdapter(moshi: Moshi) : JsonAdapter<Conference>() {
    private val options: JsonReader.Options = JsonReader.Options.of("RoomNumber", "RoomHash", "VideoEnabled")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "RoomNumber")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "VideoEnabled")

    @Volatile
    private var constructorRef: Constructor<Conference>? = null

    override fun fromJson(reader: JsonReader): Conference {
        var roomNumber: String? = null
        var roomHash: String? = null
        // Starts at 0 instead of null because the reflective path passes it into a primitive int
        // parameter, and Constructor.newInstance rejects null there. The mask bit still makes the
        // default win when the key is absent.
        var videoEnabled: Int? = 0
        // Each set bit marks a property that keeps its default value
        var _mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped along with their values. A repeated key overwrites the
            // earlier value and clears the same bit again.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    roomNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("RoomNumber",
                        "RoomNumber", reader)
                    _mask = _mask and 0xfffffffe.toInt()
                }
                1 -> {
                    roomHash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("RoomHash",
                        "RoomHash", reader)
                    _mask = _mask and 0xfffffffd.toInt()
                }
                2 -> {
                    videoEnabled = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("VideoEnabled",
                        "VideoEnabled", reader)
                    _mask = _mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means bits 0 to 2 are all cleared. Each variable then holds a non-null value,
        // so the !! operators cannot throw.
        if (_mask == 0xfffffff8.toInt()) {
            return Conference(
                roomNumber!!,
                roomHash!!,
                videoEnabled!!
            )
        } else {
            // Example: if only RoomNumber and VideoEnabled are present, the mask becomes
            // 0xfffffffa. Bit 1 remains set, so the constructor substitutes RoomHash's default for
            // the null passed.
            val constructor = constructorRef ?:
                    Conference::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        constructorRef = it }
            return constructor.newInstance(
                roomNumber,
                roomHash,
                videoEnabled,
                _mask,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Conference?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("RoomNumber")
        stringAdapter.toJson(writer, value.roomNumber)
        writer.name("RoomHash")
        stringAdapter.toJson(writer, value.roomHash)
        writer.name("VideoEnabled")
        intAdapter.toJson(writer, value.videoEnabled)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("Conference").append(')')
    }
}
