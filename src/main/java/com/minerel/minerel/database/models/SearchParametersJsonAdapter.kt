/*
 * Converts SearchParameters to and from a JSON object with 18 fixed keys, using Moshi's streaming
 * reader and writer. fromJson matches each key against the options table and reads its value
 * through one of three shared primitive adapters. It then clears that key's bit in a mask, and the
 * mask decides between the direct constructor and a reflective call to Kotlin's default-arguments
 * constructor, cached in constructorRef. toJson always writes all 18 keys in the same order, so
 * reading its output back always takes the direct-constructor path.
 */
package com.minerel.minerel.database.models

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * The Moshi instance is used only while the adapter is built, to fetch the three primitive
 * adapters; it is not kept as a field.
 */
class SearchParametersJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchParameters>() {
    @Volatile
    private var constructorRef: Constructor<SearchParameters>? = null

    /**
     * Key order fixes the index selectName returns, which fixes both the when branch and the mask
     * bit: the key at index i clears bit 1 shl i, so RadiusSelection at index 12 clears 0x1000.
     * Reordering, adding or removing a key means renumbering the branches, the bits and the
     * full-mask constant together. Matching is exact and case-sensitive.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "UserID", "MinAge", "MaxAge", "Gender", "Sort", "HideRated", "MustHavePictures",
        "ShowMen", "ShowWomen", "ShowCouples", "ShowOther", "ShowUnattractedOnly",
        "RadiusSelection", "FilledProfiles", "ResponseSpeed", "LastOnline", "InMyCountry",
        "VerifiedOnly"
    )

    /**
     * One adapter per primitive type serves every field of that type; the trailing string is only
     * the name Moshi attaches to this lookup and does not tie the adapter to that field.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java, emptySet(),
        "UserID"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!, emptySet(),
        "MinAge"
    )
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!, emptySet(),
        "HideRated"
    )

    /**
     * Reads exactly one JSON object. Keys may come in any order, unknown keys are skipped, and a
     * repeated key overwrites the earlier value. A JSON null for any known key throws rather than
     * falling back to a default.
     */
    override fun fromJson(reader: JsonReader): SearchParameters {
        // These zero values reach the object only for keys that were present. For absent keys, the
        // default-arguments constructor ignores the passed value because the key's mask bit is
        // still set.
        var UserID: Long = 0L
        var MinAge: Int = 0
        var MaxAge: Int = 0
        var Gender: Int = 0
        var Sort: Int = 0
        var HideRated: Boolean = false
        var MustHavePictures: Boolean = false
        var ShowMen: Boolean = false
        var ShowWomen: Boolean = false
        var ShowCouples: Boolean = false
        var ShowOther: Boolean = false
        var ShowUnattractedOnly: Boolean = false
        var RadiusSelection: Int = 0
        var FilledProfiles: Int = 0
        var ResponseSpeed: Int = 0
        var LastOnline: Int = 0
        var InMyCountry: Int = 0
        var VerifiedOnly: Int = 0
        // A set bit marks a field not read from the JSON, which then takes its default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // longAdapter returns Long?, and a null result becomes Util.unexpectedNull's
                    // exception, naming the field and the reader's current path.
                    UserID = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "UserID", "UserID", reader
                    )
                    // Clears bit 0 to record that UserID came from the JSON; each other branch
                    // clears bit n for option index n.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    MinAge = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "MinAge", "MinAge", reader
                    )
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    MaxAge = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "MaxAge", "MaxAge", reader
                    )
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    Gender = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "Gender", "Gender", reader
                    )
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    Sort = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "Sort", "Sort", reader
                    )
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    HideRated = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "HideRated", "HideRated", reader
                    )
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    MustHavePictures = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "MustHavePictures", "MustHavePictures", reader
                        )
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    ShowMen =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "ShowMen", "ShowMen", reader
                        )
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    ShowWomen =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "ShowWomen", "ShowWomen", reader
                        )
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    ShowCouples = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "ShowCouples", "ShowCouples", reader
                    )
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    ShowOther = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "ShowOther", "ShowOther", reader
                    )
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    ShowUnattractedOnly =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "ShowUnattractedOnly", "ShowUnattractedOnly", reader
                        )
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    RadiusSelection = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "RadiusSelection", "RadiusSelection", reader
                    )
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    FilledProfiles = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "FilledProfiles", "FilledProfiles", reader
                    )
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    ResponseSpeed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "ResponseSpeed", "ResponseSpeed", reader
                    )
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    LastOnline = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "LastOnline", "LastOnline", reader
                    )
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    InMyCountry = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "InMyCountry", "InMyCountry", reader
                    )
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    VerifiedOnly = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "VerifiedOnly", "VerifiedOnly", reader
                    )
                    mask0 = mask0 and 0x20000.inv()
                }
            }
        }
        // Reached only after hasNext reports no more names, so this consumes the object's closing
        // brace.
        reader.endObject()
        // All 18 fields were present.
        if (mask0 == 0xfffc0000.toInt()) {
            return SearchParameters(
                userID = UserID, minAge = MinAge, maxAge = MaxAge,
                gender = Gender, sort = Sort, hideRated = HideRated,
                mustHavePictures = MustHavePictures, showMen = ShowMen,
                showWomen = ShowWomen, showCouples = ShowCouples,
                showOther = ShowOther, showUnattractedOnly = ShowUnattractedOnly,
                radiusSelection = RadiusSelection, filledProfiles = FilledProfiles,
                responseSpeed = ResponseSpeed, lastOnline = LastOnline,
                inMyCountry = InMyCountry, verifiedOnly = VerifiedOnly
            )
        }
        // Some fields are missing: let the default-arguments constructor fill them in.
        val localConstructor: Constructor<SearchParameters> = this.constructorRef
            ?: SearchParameters::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Passes mask0 with bits still set for absent keys, so Kotlin's synthetic constructor puts
        // SearchParameters' declared defaults in exactly those parameters. For example, JSON
        // lacking only MaxAge leaves mask0 = 0xfffc0004, so maxAge gets its default and the other
        // 17 take the values read. The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            UserID, MinAge, MaxAge, Gender, Sort, HideRated, MustHavePictures,
            ShowMen, ShowWomen, ShowCouples, ShowOther, ShowUnattractedOnly,
            RadiusSelection, FilledProfiles, ResponseSpeed, LastOnline, InMyCountry,
            VerifiedOnly, mask0, /* DefaultConstructorMarker */ null
        )
    }

    /**
     * Writes every field unconditionally, even ones equal to their defaults, in the same order as
     * options. A null value throws, so nullable use needs the nullSafe() wrapper the message
     * names.
     */
    override fun toJson(writer: JsonWriter, value: SearchParameters?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("UserID")
        longAdapter.toJson(writer, value.userID)
        writer.name("MinAge")
        intAdapter.toJson(writer, value.minAge)
        writer.name("MaxAge")
        intAdapter.toJson(writer, value.maxAge)
        writer.name("Gender")
        intAdapter.toJson(writer, value.gender)
        writer.name("Sort")
        intAdapter.toJson(writer, value.sort)
        writer.name("HideRated")
        booleanAdapter.toJson(writer, value.hideRated)
        writer.name("MustHavePictures")
        booleanAdapter.toJson(writer, value.mustHavePictures)
        writer.name("ShowMen")
        booleanAdapter.toJson(writer, value.showMen)
        writer.name("ShowWomen")
        booleanAdapter.toJson(writer, value.showWomen)
        writer.name("ShowCouples")
        booleanAdapter.toJson(writer, value.showCouples)
        writer.name("ShowOther")
        booleanAdapter.toJson(writer, value.showOther)
        writer.name("ShowUnattractedOnly")
        booleanAdapter.toJson(writer, value.showUnattractedOnly)
        writer.name("RadiusSelection")
        intAdapter.toJson(writer, value.radiusSelection)
        writer.name("FilledProfiles")
        intAdapter.toJson(writer, value.filledProfiles)
        writer.name("ResponseSpeed")
        intAdapter.toJson(writer, value.responseSpeed)
        writer.name("LastOnline")
        intAdapter.toJson(writer, value.lastOnline)
        writer.name("InMyCountry")
        intAdapter.toJson(writer, value.inMyCountry)
        writer.name("VerifiedOnly")
        intAdapter.toJson(writer, value.verifiedOnly)
        writer.endObject()
    }

    /**
     * Label naming the adapted type, as seen in logs or debugging output.
     */
    override fun toString(): String = "GeneratedJsonAdapter(SearchParameters)"
}
