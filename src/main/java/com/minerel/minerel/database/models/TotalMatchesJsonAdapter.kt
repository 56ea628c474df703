/*
 * Converts TotalMatches to and from a JSON object with the keys MultiMatches and RegularMatches.
 * Each is a list parsed by a Moshi list adapter created once in the constructor. fromJson records
 * in a bit mask which keys appeared. It builds the object directly when both were seen, and
 * otherwise through the reflective default-argument constructor, so an absent key leaves that list
 * at its null default. Unknown keys are skipped.
 */
package com.minerel.minerel.database.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Item adapter
 *
 * @constructor Create object for parsing json object to datum class
 * @param moshi [Moshi] helper library to parse
 * @see TotalMatches
 * @see Moshi
 */
class TotalMatchesJsonAdapter(moshi: Moshi) : JsonAdapter<TotalMatches>() {
    private val options = JsonReader.Options.of(
        "MultiMatches",
        "RegularMatches"
    )

    private val nullableListOfComplexMutualMatchAdapter =
        moshi.adapter<List<ComplexMutualMatch>?>(
            Types.newParameterizedType(List::class.java,
                ComplexMutualMatch::class.java),
            emptySet(), "MultiMatches")

    private val nullableListOfMatchAdapter =
        moshi.adapter<List<Match>?>(
            Types.newParameterizedType(List::class.java, Match::class.java),
            emptySet(), "RegularMatches")

    @Volatile
    private var constructorRef: Constructor<TotalMatches>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TotalMatches)"

    override fun fromJson(reader: JsonReader): TotalMatches {
        var multiMatches: List<ComplexMutualMatch>? = null
        var regularMatches: List<Match>? = null
        // Bit 1 stands for MultiMatches and bit 2 for RegularMatches; reading a key clears its bit
        // even when the value is JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // It's the json key label:
                0 -> {
                    multiMatches = nullableListOfComplexMutualMatchAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    regularMatches = nullableListOfMatchAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 1 and 2 cleared, meaning both keys were read. With only
        // RegularMatches present the mask is -3, which leaves bit 1 set so MultiMatches takes its
        // default.
        return if (mask0 == -4) {
            // All parameters
            TotalMatches(multiMatches, regularMatches)
        } else {
            // The constructor lookup runs once and is cached in the volatile field for later calls
            // where a key is missing.
            val localConstructor = constructorRef ?: TotalMatches::class.java.getDeclaredConstructor(
                List::class.java, List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
            localConstructor.newInstance(
                multiMatches, regularMatches,
                mask0,
                null)
        }
    }

    /**
     * Both keys are always written, in the same order as the options used for reading.
     */
    override fun toJson(writer: JsonWriter, value: TotalMatches?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("MultiMatches")
        nullableListOfComplexMutualMatchAdapter.toJson(writer, value.MultiMatches)
        writer.name("RegularMatches")
        nullableListOfMatchAdapter.toJson(writer, value.RegularMatches)
        writer.endObject()
    }
}
