/*
 * Converts Initialization to and from a JSON object keyed A1, A2, A4, B1 and B2. Every value goes
 * through a nullable adapter, so a JSON null is stored as null rather than rejected. fromJson
 * records in mask0 which keys appeared. It uses the primary constructor when all five did and
 * otherwise the cached Kotlin defaults constructor. Because every default is null, an absent key
 * and an explicit null give the same result.
 */
package com.minerel.minerel.database.models

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class InitializationJsonAdapter(moshi: Moshi) : JsonAdapter<Initialization>() {
    /**
     * The index order here fixes the when branch and mask bit for each key: A1 is bit 0 and B2 is
     * bit 4.
     */
    private val options = JsonReader.Options.of("A1", "A2", "A4", "B1", "B2")

    private val nullableUserSummaryAdapter: JsonAdapter<UserSummary?> = moshi.adapter(UserSummary::class.java,
            kotlin.collections.emptySet(), "summary")

    private val nullableProfileAdapter: JsonAdapter<Profile?> = moshi.adapter(Profile::class.java,
            kotlin.collections.emptySet(), "profile")

    /**
     * javaObjectType requests the adapter for the boxed Boolean, matching the nullable property.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            kotlin.collections.emptySet(), "GDPRZone")

    /**
     * Shared by B1 and B2, which land in the Kotlin properties b1 and flights.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            kotlin.collections.emptySet(), "B1")

    /**
     * Filled lazily the first time any key is missing. Volatile lets other threads see the stored
     * reference.
     */
    @Volatile
    private var constructorRef: Constructor<Initialization>? = null

    override fun fromJson(reader: JsonReader): Initialization {
        var summary: UserSummary? = null
        var profile: Profile? = null
        var GDPRZone: Boolean? = null
        var B1: String? = null
        var Flights: String? = null
        reader.beginObject()
        // A bit n still set after the loop marks key n as absent.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // There is no null check: a JSON null is stored as it is and still clears the
                    // bit.
                    summary = nullableUserSummaryAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    profile = nullableProfileAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    GDPRZone = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    B1 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    Flights = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (16.inv())
                }
            }
        }
        reader.endObject()
        // Every field present: primary constructor; otherwise the defaults constructor fills the missing ones
        return if (mask0 == (-32)) {
            Initialization(
                    summary = summary,
                    profile = profile,
                    GDPRZone = GDPRZone,
                    b1 = B1,
                    flights = Flights
            )
        } else {
            // With all five keys present, -1 with bits 0 to 4 cleared is -32 (0xFFFFFFE0), and the
            // branch above runs instead. For example, with only A2 present, mask0 is -3, and bits
            // 0, 2, 3 and 4 make this constructor default those four properties to null.
            val localConstructor = constructorRef ?: Initialization::class.java.getDeclaredConstructor(
                    UserSummary::class.java, Profile::class.java, Boolean::class.javaObjectType, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            // The trailing null is the marker argument, and mask0 tells the constructor which
            // parameters take their defaults.
            localConstructor.newInstance(
                    summary, profile, GDPRZone, B1, Flights, mask0, null
            )
        }
    }

    /**
     * Writes all five keys in a fixed order and hands null properties to the nullable adapters. A
     * null value itself throws.
     */
    override fun toJson(writer: JsonWriter, value: Initialization?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("A1")
        nullableUserSummaryAdapter.toJson(writer, value.summary)
        writer.name("A2")
        nullableProfileAdapter.toJson(writer, value.profile)
        writer.name("A4")
        nullableBooleanAdapter.toJson(writer, value.GDPRZone)
        writer.name("B1")
        nullableStringAdapter.toJson(writer, value.b1)
        writer.name("B2")
        nullableStringAdapter.toJson(writer, value.flights)
        writer.endObject()
    }

    /**
     * Returns "GeneratedJsonAdapter(Initialization)".
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(")
        append("Initialization")
        append(')')
    }
}
