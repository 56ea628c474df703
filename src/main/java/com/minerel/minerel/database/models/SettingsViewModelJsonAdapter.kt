/*
 * Converts SettingsViewModel to and from a JSON object with 28 named keys through Moshi, handing
 * each value to one of four per-type adapters built once from the supplied Moshi. While reading,
 * fromJson records in an int bitmask which keys actually appeared. When every key was seen it
 * calls the plain constructor. Otherwise it calls Kotlin's default-argument constructor through
 * reflection, so absent keys take the class's declared defaults, and it looks that constructor up
 * once and caches it in constructorRef. toJson writes every property back under the same keys, in
 * the same order as the read options.
 */
package com.minerel.minerel.database.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * The Moshi is used only while the fields are initialised; afterwards only the cached adapters are
 * used, so one instance can serve many reads and writes.
 */
class SettingsViewModelJsonAdapter(
        moshi: Moshi
) : JsonAdapter<SettingsViewModel>() {

    /**
     * The position of each name here is the index selectName returns, and index n pairs with mask
     * bit n in fromJson, so adding or reordering names means renumbering the when branches and
     * their masks together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("EMailPreferences",
            "ShowMyPostHistory", "ShowToMen", "ShowToWomen", "ShowToCouples", "ShowToOthers",
            "OnlyOneMessage", "PointThreshold", "OnlyIfLiked", "HideLocation", "HideAge",
            "HideFromSearchResults", "HideLastOnline", "MenMinAge", "MenMaxAge", "WomenMinAge",
            "WomenMaxAge", "CouplesMinAge", "CouplesMaxAge", "OthersMinAge", "OthersMaxAge",
            "ShowToGayMen", "ShowToGayWomen", "ShowToStraightMen", "ShowToStraightWomen",
            "ShowUnattractedOnly", "LoggedInThroughFacebook", "AllowGroupMM")

    /**
     * The last argument only names the property in Moshi's error messages; fromJson keeps whatever
     * this adapter returns, including null, without a null check.
     */
    private val nullableEMailSettingsAdapter: JsonAdapter<EMailSettings?> =
            moshi.adapter(EMailSettings::class.java, emptySet(), "EMailPreferences")

    /**
     * Shared by all 17 boolean keys; the name passed is just the first property that uses it.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "ShowMyPostHistory")

    /**
     * Used only for PointThreshold.
     */
    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.java, emptySet(), "PointThreshold")

    /**
     * Shared by the nine Int keys: the eight age bounds and AllowGroupMM.
     */
    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java, emptySet(), "MenMinAge")

    @Volatile
    private var constructorRef: Constructor<SettingsViewModel>? = null

    override fun fromJson(reader: JsonReader): SettingsViewModel {
        // Starts with all 32 bits set, and each recognised key clears its own bit, so afterwards a
        // bit still set among bits 0 to 27 means that key was absent. Bits 28 to 31 are never
        // cleared.
        var mask0 = -1
        // These initial values are placeholders; for any key that is absent, the reflective path
        // replaces them with the class defaults.
        var eMailPreferences: EMailSettings? = null
        var showMyPostHistory = false
        var showToMen = false
        var showToWomen = false
        var showToCouples = false
        var showToOthers = false
        var onlyOneMessage = false
        var pointThreshold = 0L
        var onlyIfLiked = false
        var hideLocation = false
        var hideAge = false
        var hideFromSearchResults = false
        var hideLastOnline = false
        var menMinAge = 0
        var menMaxAge = 0
        var womenMinAge = 0
        var womenMaxAge = 0
        var couplesMinAge = 0
        var couplesMaxAge = 0
        var othersMinAge = 0
        var othersMaxAge = 0
        var showToGayMen = false
        var showToGayWomen = false
        var showToStraightMen = false
        var showToStraightWomen = false
        var showUnattractedOnly = false
        var loggedInThroughFacebook = false
        // Held as an Int, matching the intAdapter read and the Int slot in the constructor lookup.
        var allowGroupMM = 0
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name that is not listed.
            // A repeated key is read again: the later value wins and its bit stays cleared.
            when (reader.selectName(options)) {
                0 -> {
                    // The bit is cleared even for an explicit JSON null, so a null here overrides
                    // any default the class gives this property.
                    eMailPreferences = nullableEMailSettingsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // A JSON null for any primitive key throws through Util.unexpectedNull, which
                    // fails the whole parse instead of falling back to the default.
                    showMyPostHistory = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("ShowMyPostHistory", "ShowMyPostHistory", reader)
                    // Each index n clears bit n; for example, index 7 uses 0xffffff7f, which
                    // clears bit 7.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    showToMen = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ShowToMen", "ShowToMen", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    showToWomen = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ShowToWomen", "ShowToWomen", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    showToCouples = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ShowToCouples", "ShowToCouples", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    showToOthers = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ShowToOthers", "ShowToOthers", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    onlyOneMessage = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("OnlyOneMessage", "OnlyOneMessage", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    pointThreshold = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("PointThreshold", "PointThreshold", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    onlyIfLiked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("OnlyIfLiked", "OnlyIfLiked", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    hideLocation = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("HideLocation", "HideLocation", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    hideAge = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("HideAge", "HideAge", reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    hideFromSearchResults = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("HideFromSearchResults", "HideFromSearchResults", reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    hideLastOnline = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("HideLastOnline", "HideLastOnline", reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    // Age bounds are stored exactly as read; nothing here checks that a minimum is
                    // below its maximum or is non-negative.
                    menMinAge = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("MenMinAge", "MenMinAge", reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    menMaxAge = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("MenMaxAge", "MenMaxAge", reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    womenMinAge = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("WomenMinAge", "WomenMinAge", reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    womenMaxAge = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("WomenMaxAge", "WomenMaxAge", reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    couplesMinAge = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("CouplesMinAge", "CouplesMinAge", reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    couplesMaxAge = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("CouplesMaxAge", "CouplesMaxAge", reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    othersMinAge = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("OthersMinAge", "OthersMinAge", reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    othersMaxAge = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("OthersMaxAge", "OthersMaxAge", reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    showToGayMen = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ShowToGayMen", "ShowToGayMen", reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    showToGayWomen = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ShowToGayWomen", "ShowToGayWomen", reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    showToStraightMen = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ShowToStraightMen", "ShowToStraightMen", reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                24 -> {
                    showToStraightWomen = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ShowToStraightWomen", "ShowToStraightWomen", reader)
                    mask0 = mask0 and 0xfeffffff.toInt()
                }
                25 -> {
                    showUnattractedOnly = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ShowUnattractedOnly", "ShowUnattractedOnly", reader)
                    mask0 = mask0 and 0xfdffffff.toInt()
                }
                26 -> {
                    loggedInThroughFacebook = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("LoggedInThroughFacebook", "LoggedInThroughFacebook", reader)
                    mask0 = mask0 and 0xfbffffff.toInt()
                }
                27 -> {
                    allowGroupMM = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("AllowGroupMM", "AllowGroupMM", reader)
                    // Bit 27 is the highest bit any key clears, which is why the completeness
                    // check below compares against 0xf0000000 and not against 0.
                    mask0 = mask0 and 0xf7ffffff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including nested objects or arrays, so
                    // unknown keys are ignored unless the reader is set to fail on unknown names.
                    reader.skipValue()
                }
            }
        }
        // Runs before any object is built, so an unterminated or malformed object fails here and
        // nothing is returned.
        reader.endObject()
        // True only when all 28 keys were seen: -1 with bits 0 to 27 cleared leaves exactly
        // 0xf0000000. Every argument then came from JSON, so no reflection is needed.
        if (mask0 == 0xf0000000.toInt()) {
            return SettingsViewModel(
                    eMailPreferences,
                    showMyPostHistory,
                    showToMen,
                    showToWomen,
                    showToCouples,
                    showToOthers,
                    onlyOneMessage,
                    pointThreshold,
                    onlyIfLiked,
                    hideLocation,
                    hideAge,
                    hideFromSearchResults,
                    hideLastOnline,
                    menMinAge,
                    menMaxAge,
                    womenMinAge,
                    womenMaxAge,
                    couplesMinAge,
                    couplesMaxAge,
                    othersMinAge,
                    othersMaxAge,
                    showToGayMen,
                    showToGayWomen,
                    showToStraightMen,
                    showToStraightWomen,
                    showUnattractedOnly,
                    loggedInThroughFacebook,
                    allowGroupMM)
        } else {
            // Looks up the constructor with the 28 property types followed by the int mask and a
            // DefaultConstructorMarker. Literals such as Boolean::class.java resolve to primitive
            // classes, matching primitive parameters. For example, JSON holding only ShowToMen
            // leaves mask0 at 0xfffffffb: only bit 2 is clear, so showToMen comes from JSON and
            // every other property takes its declared default.
            val localConstructor = constructorRef ?: SettingsViewModel::class.java.getDeclaredConstructor(EMailSettings::class.java, Boolean::class.java, Boolean::class.java, Boolean::class.java, Boolean::class.java,
                            Boolean::class.java, Boolean::class.java, Long::class.java,
                            Boolean::class.java, Boolean::class.java, Boolean::class.java, Boolean::class.java,
                            Boolean::class.java, Int::class.java, Int::class.java, Int::class.java,
                            Int::class.java, Int::class.java, Int::class.java, Int::class.java,
                            Int::class.java, Boolean::class.java, Boolean::class.java, Boolean::class.java,
                            Boolean::class.java, Boolean::class.java, Boolean::class.java, Int::class.java,
                            Int::class.java, DefaultConstructorMarker::class.java).also {
                        // Caches the constructor so later objects with missing keys skip the
                        // lookup.
                        constructorRef = it
                    }
            // Arguments for absent keys are the placeholder locals, which the constructor ignores
            // wherever the mask bit is set; the trailing null fills the marker slot.
            return localConstructor.newInstance(
                    eMailPreferences,
                    showMyPostHistory,
                    showToMen,
                    showToWomen,
                    showToCouples,
                    showToOthers,
                    onlyOneMessage,
                    pointThreshold,
                    onlyIfLiked,
                    hideLocation,
                    hideAge,
                    hideFromSearchResults,
                    hideLastOnline,
                    menMinAge,
                    menMaxAge,
                    womenMinAge,
                    womenMaxAge,
                    couplesMinAge,
                    couplesMaxAge,
                    othersMinAge,
                    othersMaxAge,
                    showToGayMen,
                    showToGayWomen,
                    showToStraightMen,
                    showToStraightWomen,
                    showUnattractedOnly,
                    loggedInThroughFacebook,
                    allowGroupMM,
                    mask0,
                    null)
        }
    }

    /**
     * Writes each key through the same adapter fromJson uses. When every key is emitted, the
     * result reads back through the plain-constructor path.
     */
    override fun toJson(writer: JsonWriter, value_: SettingsViewModel?) {
        if (value_ == null) {
            // Rejects a null settings object; wrapping with nullSafe() writes JSON null before
            // this adapter is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("EMailPreferences")
        // A null eMailPreferences goes to the nullable adapter. Whether the key then appears as
        // null or is dropped depends on the writer's serializeNulls setting; if it is dropped,
        // reading it back falls to the default.
        nullableEMailSettingsAdapter.toJson(writer, value_.eMailPreferences)
        writer.name("ShowMyPostHistory")
        booleanAdapter.toJson(writer, value_.showMyPostHistory)
        writer.name("ShowToMen")
        booleanAdapter.toJson(writer, value_.showToMen)
        writer.name("ShowToWomen")
        booleanAdapter.toJson(writer, value_.showToWomen)
        writer.name("ShowToCouples")
        booleanAdapter.toJson(writer, value_.showToCouples)
        writer.name("ShowToOthers")
        booleanAdapter.toJson(writer, value_.showToOthers)
        writer.name("OnlyOneMessage")
        booleanAdapter.toJson(writer, value_.onlyOneMessage)
        writer.name("PointThreshold")
        // Written as a Long, matching the longAdapter read in fromJson.
        longAdapter.toJson(writer, value_.pointThreshold)
        writer.name("OnlyIfLiked")
        booleanAdapter.toJson(writer, value_.onlyIfLiked)
        writer.name("HideLocation")
        booleanAdapter.toJson(writer, value_.hideLocation)
        writer.name("HideAge")
        booleanAdapter.toJson(writer, value_.hideAge)
        writer.name("HideFromSearchResults")
        booleanAdapter.toJson(writer, value_.hideFromSearchResults)
        writer.name("HideLastOnline")
        booleanAdapter.toJson(writer, value_.hideLastOnline)
        writer.name("MenMinAge")
        intAdapter.toJson(writer, value_.menMinAge)
        writer.name("MenMaxAge")
        intAdapter.toJson(writer, value_.menMaxAge)
        writer.name("WomenMinAge")
        intAdapter.toJson(writer, value_.womenMinAge)
        writer.name("WomenMaxAge")
        intAdapter.toJson(writer, value_.womenMaxAge)
        writer.name("CouplesMinAge")
        intAdapter.toJson(writer, value_.couplesMinAge)
        writer.name("CouplesMaxAge")
        intAdapter.toJson(writer, value_.couplesMaxAge)
        writer.name("OthersMinAge")
        intAdapter.toJson(writer, value_.othersMinAge)
        writer.name("OthersMaxAge")
        intAdapter.toJson(writer, value_.othersMaxAge)
        writer.name("ShowToGayMen")
        booleanAdapter.toJson(writer, value_.showToGayMen)
        writer.name("ShowToGayWomen")
        booleanAdapter.toJson(writer, value_.showToGayWomen)
        writer.name("ShowToStraightMen")
        booleanAdapter.toJson(writer, value_.showToStraightMen)
        writer.name("ShowToStraightWomen")
        booleanAdapter.toJson(writer, value_.showToStraightWomen)
        writer.name("ShowUnattractedOnly")
        booleanAdapter.toJson(writer, value_.showUnattractedOnly)
        writer.name("LoggedInThroughFacebook")
        booleanAdapter.toJson(writer, value_.loggedInThroughFacebook)
        writer.name("AllowGroupMM")
        intAdapter.toJson(writer, value_.allowGroupMM)
        writer.endObject()
    }

    /**
     * Gives the adapter a readable label when it is printed; nothing in reading or writing depends
     * on it.
     */
    override fun toString(): String = "GeneratedJsonAdapter(SettingsViewModel)"
}
