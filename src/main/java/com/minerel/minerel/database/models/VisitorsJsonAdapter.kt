/*
 * Converts Visitors objects to and from JSON objects with the keys VisitedCount, VisitorCount,
 * LastWeekVisitedCount, LastWeekVisitorCount and Visitors. fromJson matches each key against the
 * options table and records the keys it finds in a bitmask. With all five keys found, it calls the
 * primary constructor. Otherwise it passes the mask to Kotlin's default-argument constructor,
 * which it looks up by reflection and caches in constructorRef. toJson writes all five keys in the
 * same fixed order.
 */
package com.minerel.minerel.database.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VisitorsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Visitors>() {
    /**
     * The position of each name here is the index that selectName returns, so the order must match
     * branches 0 to 4 in fromJson; a name that is not listed yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("VisitedCount",
            "VisitorCount",
            "LastWeekVisitedCount",
            "LastWeekVisitorCount",
            "Visitors")

    /**
     * One Long adapter serves all four count fields.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "VisitedCount")

    private val nullableListOfUserViewNewAdapter: JsonAdapter<List<UserViewNew>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, UserViewNew::class.java),
            emptySet(), "visitors")

    /**
     * Volatile makes a cached constructor visible to other threads; if two threads race, each does
     * the lookup and both get an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Visitors>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Visitors").append(')')
    }

    override fun fromJson(reader: JsonReader): Visitors {
        // These starting values are only placeholders: when a key is absent its mask bit stays
        // set, so the default-argument constructor ignores the value passed and uses the class
        // default instead.
        var visitedCount: Long? = 0L
        var visitorCount: Long? = 0L
        var lastWeekVisitedCount: Long? = 0L
        var lastWeekVisitorCount: Long? = 0L
        var visitors: List<UserViewNew>? = null
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a count throws instead of falling back to the default.
                    visitedCount = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("VisitedCount",
                            "VisitedCount", reader)
                    // Each branch clears the bit matching its index, from bit 0 here to bit 4 for
                    // Visitors. If a key appears twice, the later value wins and the mask is
                    // unchanged.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    visitorCount = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("VisitorCount",
                            "VisitorCount", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    lastWeekVisitedCount =
                            longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("LastWeekVisitedCount",
                            "LastWeekVisitedCount", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    lastWeekVisitorCount =
                            longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("LastWeekVisitorCount",
                            "LastWeekVisitorCount", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    visitors = nullableListOfUserViewNewAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When all five keys are present, -1 with bits 0 to 4 cleared is 0xffffffe0. If only
        // VisitorCount is missing, the mask is 0xffffffe2, so bit 1 tells the constructor to
        // default visitorCount.
        if (mask0 == 0xffffffe0.toInt()) {
            // All properties were present
            return Visitors(
                    visitedCount = visitedCount as Long,
                    visitorCount = visitorCount as Long,
                    lastWeekVisitedCount = lastWeekVisitedCount as Long,
                    lastWeekVisitorCount = lastWeekVisitorCount as Long,
                    visitors = visitors
            )
        } else {
            // Missing properties take their defaults through the synthetic constructor
            val localConstructor: Constructor<Visitors> = this.constructorRef
                    ?: Visitors::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                    List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the marker parameter that only tells this constructor apart
            // from the primary one.
            return localConstructor.newInstance(
                    visitedCount,
                    visitorCount,
                    lastWeekVisitedCount,
                    lastWeekVisitorCount,
                    visitors,
                    mask0,
                    /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, visitors: Visitors?) {
        // Null is rejected here, so callers wrap the adapter with nullSafe to write null values.
        if (visitors == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("VisitedCount")
        longAdapter.toJson(writer, visitors.visitedCount)
        writer.name("VisitorCount")
        longAdapter.toJson(writer, visitors.visitorCount)
        writer.name("LastWeekVisitedCount")
        longAdapter.toJson(writer, visitors.lastWeekVisitedCount)
        writer.name("LastWeekVisitorCount")
        longAdapter.toJson(writer, visitors.lastWeekVisitorCount)
        writer.name("Visitors")
        nullableListOfUserViewNewAdapter.toJson(writer, visitors.visitors)
        writer.endObject()
    }
}
