/*
 * Converts ComplexMutualMatch to and from a JSON object with keys MatchDate and AllMatches,
 * handing each value to an adapter obtained from the Moshi instance. fromJson tracks in a bit mask
 * which properties with defaults appeared. If AllMatches was read, it calls the plain constructor.
 * Otherwise it calls the Kotlin default-arguments constructor, which is found by reflection once
 * and cached in constructorRef.
 */
package com.minerel.minerel.database.models

import java.lang.reflect.Constructor
import java.util.Date

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class ComplexMutualMatchJsonAdapter(moshi: Moshi) : JsonAdapter<ComplexMutualMatch>() {
    private val options: JsonReader.Options = JsonReader.Options.of("MatchDate", "AllMatches")
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
        "MatchDate")
    private val nullableListOfProfileAdapter: JsonAdapter<List<Profile>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Profile::class.java), emptySet(),
            "AllMatches")

    @Volatile
    private var constructorRef: Constructor<ComplexMutualMatch>? = null

    override fun fromJson(reader: JsonReader): ComplexMutualMatch {
        var matchDate: Date? = null
        var allMatches: List<Profile>? = null
        // Each set bit marks a property that keeps its default value
        var _mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for MatchDate is rejected here by unexpectedNull. An absent
                    // MatchDate key is rejected after the loop by missingProperty.
                    matchDate = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("MatchDate",
                        "MatchDate", reader)
                }
                1 -> {
                    allMatches = nullableListOfProfileAdapter.fromJson(reader)
                    // Clears bit 1 (value 2), the AllMatches bit. An explicit JSON null still
                    // clears it, so that null is kept instead of the default. MatchDate never
                    // clears a bit because it must always be supplied.
                    _mask = _mask and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // The mask equals 0xfffffffd only when AllMatches was read. For example,
        // {"MatchDate":…,"AllMatches":[]} turns -1 into 0xfffffffd and takes this branch. Without
        // AllMatches the mask stays -1 and the reflective path runs.
        if (_mask == 0xfffffffd.toInt()) {
            return ComplexMutualMatch(
                matchDate ?: throw Util.missingProperty("MatchDate", "MatchDate", reader),
                allMatches)
        } else {
            // The (Date, List, int mask, marker) constructor is looked up once and stored. A race
            // between threads only repeats the lookup. The trailing null passed below fills the
            // marker slot.
            val constructor = constructorRef ?:
                    ComplexMutualMatch::class.java.getDeclaredConstructor(Date::class.java,
                        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        constructorRef = it }
            return constructor.newInstance(
                matchDate ?: throw Util.missingProperty("MatchDate", "MatchDate", reader),
                allMatches, _mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ComplexMutualMatch?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("MatchDate")
        dateAdapter.toJson(writer, value.matchDate)
        writer.name("AllMatches")
        nullableListOfProfileAdapter.toJson(writer, value.allMatches)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("ComplexMutualMatch").append(')') }
}
