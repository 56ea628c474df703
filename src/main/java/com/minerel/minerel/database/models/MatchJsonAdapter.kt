/*
 * Reads and writes Match as a JSON object with Moshi. fromJson accepts keys in any order, reads
 * each value with the adapter for its type, and clears one bitmask bit for each field it finds. It
 * then builds the Match directly when all eight keys appeared. Otherwise it uses the cached
 * default-argument constructor, so missing keys take Match's defaults. The nested Profile is
 * delegated to Moshi's Profile adapter, which handles its inner keys. toJson writes all eight keys
 * in a fixed order.
 */
package com.minerel.minerel.database.models

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class MatchJsonAdapter(moshi: Moshi) : JsonAdapter<Match>() {

    /**
     * Position in this list is the selectName index, 0 for TutorialID through 7 for Visible,
     * matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("TutorialID", "AdvertisementID", "CFScore", "BestScore", "ReverseScore", "SoftBump", "Profile", "Visible")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "TutorialID")

    /**
     * Shared by AdvertisementID, BestScore and ReverseScore; doubleAdapter likewise serves both
     * CFScore and SoftBump.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "AdvertisementID")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.javaPrimitiveType, emptySet(), "CFScore")

    /**
     * The only adapter whose null result is accepted, since profile is the one nullable field.
     */
    private val nullableProfileAdapter: JsonAdapter<Profile?> = moshi.adapter<Profile?>(Profile::class.java, emptySet(), "profile")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "Visible")

    override fun toString(): String = "GeneratedJsonAdapter(Match)"

    @Volatile
    private var constructorRef: Constructor<Match>? = null

    override fun fromJson(reader: JsonReader): Match {
        var TutorialID: Int? = 0
        var AdvertisementID: Long? = 0L
        var CFScore: Double? = 0.0
        var BestScore: Long? = 0L
        var ReverseScore: Long? = 0L
        var SoftBump: Double? = 0.0
        var profile: Profile? = null
        var Visible: Boolean? = false
        // All bits start set; each field read clears its bit, from 0x1 for TutorialID to 0x80 for
        // Visible. A repeated key clears the same bit, and the last value stands.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    TutorialID = intAdapter.fromJson(reader)
                    if (TutorialID == null) {
                        throw Util.unexpectedNull("TutorialID", "TutorialID", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    AdvertisementID = longAdapter.fromJson(reader)
                    if (AdvertisementID == null) {
                        throw Util.unexpectedNull("AdvertisementID", "AdvertisementID", reader)
                    }
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    CFScore = doubleAdapter.fromJson(reader)
                    if (CFScore == null) {
                        throw Util.unexpectedNull("CFScore", "CFScore", reader)
                    }
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    BestScore = longAdapter.fromJson(reader)
                    if (BestScore == null) {
                        throw Util.unexpectedNull("BestScore", "BestScore", reader)
                    }
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    ReverseScore = longAdapter.fromJson(reader)
                    if (ReverseScore == null) {
                        throw Util.unexpectedNull("ReverseScore", "ReverseScore", reader)
                    }
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    SoftBump = doubleAdapter.fromJson(reader)
                    if (SoftBump == null) {
                        throw Util.unexpectedNull("SoftBump", "SoftBump", reader)
                    }
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    // There is no null check here. An explicit JSON null still clears the bit, so
                    // profile ends up null, the same value its default would give.
                    profile = nullableProfileAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    Visible = booleanAdapter.fromJson(reader)
                    if (Visible == null) {
                        throw Util.unexpectedNull("Visible", "Visible", reader)
                    }
                    mask0 = mask0 and 0x80.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing the eight low bits of -1 gives 0xffffff00; any missing key keeps a bit set and
        // sends control to the else branch.
        if (mask0 == 0xffffff00.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Match(
                TutorialID!!,
                AdvertisementID!!,
                CFScore!!,
                BestScore!!,
                ReverseScore!!,
                SoftBump!!,
                profile,
                Visible!!
            )
        } else {
            // Example: JSON holding only Profile and Visible leaves mask0 = 0xffffff3f. Bits 0 to
            // 5 stay set, so all six numeric fields take their 0 or 0.0 defaults from Match.
            val localConstructor: Constructor<Match> = this.constructorRef ?:
                Match::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType, Profile::class.java,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the field order, then the mask, then null for the marker slot.
            // Values whose bits are still set are replaced by defaults.
            return localConstructor.newInstance(TutorialID, AdvertisementID, CFScore, BestScore,
                ReverseScore, SoftBump, profile, Visible, mask0, null)
        }
    }

    /**
     * A null Match throws, while a null profile inside it is passed on to nullableProfileAdapter.
     */
    override fun toJson(writer: JsonWriter, value_: Match?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("TutorialID")
        intAdapter.toJson(writer, value_.TutorialID)
        writer.name("AdvertisementID")
        longAdapter.toJson(writer, value_.AdvertisementID)
        writer.name("CFScore")
        doubleAdapter.toJson(writer, value_.CFScore)
        writer.name("BestScore")
        longAdapter.toJson(writer, value_.BestScore)
        writer.name("ReverseScore")
        longAdapter.toJson(writer, value_.ReverseScore)
        writer.name("SoftBump")
        doubleAdapter.toJson(writer, value_.SoftBump)
        writer.name("Profile")
        nullableProfileAdapter.toJson(writer, value_.profile)
        writer.name("Visible")
        booleanAdapter.toJson(writer, value_.Visible)
        writer.endObject()
    }
}
