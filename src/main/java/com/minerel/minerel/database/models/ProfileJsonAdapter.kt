/*
 * Converts Profile objects to and from JSON objects with Moshi, using a fixed table of 101 JSON
 * names, many of them short codes such as "A1" or "C8" rather than the Kotlin property names.
 * fromJson walks the object once and keeps each value in a local variable. It records in four Int
 * bitmasks which of the 100 constructor properties it saw, and it skips names that are not in the
 * table. When all 100 were seen it calls the Profile constructor directly; otherwise it calls,
 * through reflection, the constructor that takes the masks and fills the missing properties from
 * their defaults, and it caches that constructor in a volatile field. On both paths AgeUnitTest is
 * assigned after construction, and toJson writes every property back under the same names that
 * fromJson recognises.
 */
package com.minerel.minerel.database.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

/**
 * Every sub-adapter is looked up from the given Moshi once, when this adapter is built, and reused
 * for each call. A type that Moshi cannot adapt therefore fails here rather than in the middle of
 * a parse. Properties of the same Java type share one sub-adapter, so the string passed to each
 * lookup only labels lookup errors; it does not list the properties that the sub-adapter serves.
 */
internal class ProfileJsonAdapter(moshi: Moshi) : JsonAdapter<Profile>() {
    /**
     * A name's position in this list is the index that reader.selectName returns and that the when
     * branches in fromJson switch on: "HideLocation" is 0, "B2" is 31, "CouplesMinAge" is 96 and
     * "AgeUnitTest" is 100. Indexes 0–99 also fix each property's mask bit: index divided by 32
     * picks the mask and the remainder picks the bit. Inserting or reordering a name therefore
     * shifts every later branch number and bit, and each of those must be changed to match in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("HideLocation",
        "InviterID", "InvitedUsers", "A1", "A2", "Boost", "BoostExpiration", "A3", "BadgeSimple",
        "ReceivedMessages", "RespondedMessages", "TimeToResponses", "MutualMatches",
        "MutualMatchesNotDeleted", "MutualMatchesMessaged", "ShowToMen", "ShowToWomen",
        "ShowToCouples", "ShowToOthers", "OnlyOneMessage", "GeoID", "CFScore", "PointScore",
        "ShowMyPosts", "PointThreshold", "AlreadyReviewed", "SoftBump", "UserID", "ProfilePicture",
        "B1", "Random", "B2", "B3", "B4", "B5", "B6", "B7", "B8", "B9", "MissingPointCalculations",
        "C1", "C2", "C3", "C4", "C5", "C6", "C7", "C8", "Username", "C9", "D1", "D2", "D3", "D4",
        "D5", "D6", "D7", "D8", "D9", "E1", "E2", "E3", "E4", "E5", "E6", "E7", "E8", "Rating",
        "RatingTime", "Contacted", "RegistrationTime", "MemberSince", "F1", "F2", "F3", "F4",
        "DisplayName", "F5", "G1", "G2", "G3", "G4", "G5", "G5A", "G6", "G7", "G8", "H1", "H2",
        "H3", "H4", "CanOnlyMessageIfLiked", "MenMinAge", "MenMaxAge", "WomenMinAge",
        "WomenMaxAge", "CouplesMinAge", "CouplesMaxAge", "OthersMinAge", "OthersMaxAge",
        "AgeUnitTest")

    /**
     * Adapter for primitive boolean, shared by every Boolean property. fromJson still checks its
     * result for null and turns a null into an error that names the property.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "HideLocation")

    /**
     * Shared by the non-null Long properties, F2 included. The nullable UserID uses
     * nullableLongAdapter instead, because its type is the boxed Long.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "InviterID")

    /**
     * Shared by every Date? property (A2, BoostExpiration, A3, D3, RatingTime, RegistrationTime,
     * MemberSince). Its results are stored without a null check, so a JSON null becomes a null
     * Date.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java,
        emptySet(), "LastLogin")

    /**
     * Shared by the non-null Int properties and by AgeUnitTest. A null from it during parsing is
     * rejected in every one of those branches, AgeUnitTest's included, even though that local is
     * nullable.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "Boost")

    /**
     * Used for the four Double properties: TimeToResponses, CFScore, PointScore and SoftBump.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "TimeToResponses")

    /**
     * Looked up with the boxed Long class to match the nullable UserID, its only user; the result
     * is stored without a null check.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "UserID")

    /**
     * ProfilePicture is its only user; its result is stored without a null check, so a JSON null
     * leaves the picture null.
     */
    private val nullablePictureAdapter: JsonAdapter<Picture?> = moshi.adapter(Picture::class.java,
        emptySet(), "ProfilePicture")

    /**
     * Serves every String property. fromJson rejects a null from this adapter, so after the loop
     * each String local is either a real string or null because its name never appeared.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "PointCalculations")

    /**
     * Looked up with the boxed Float class. It serves Latitude, Longitude,
     * CurrentDistanceInKilometers and E4, and none of them is null-checked.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
        emptySet(), "Latitude")

    /**
     * Boxed Int adapter for the nullable Int properties: C8, the D4–D9, E1–E3 and E5–E8 codes,
     * Rating, and the G1–G5A codes. None of them is null-checked.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "Education")

    @Volatile
    private var constructorRef: Constructor<Profile>? = null

    /**
     * Label returned when the adapter itself is printed or logged.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(Profile)"
    }

    /**
     * The reader must be positioned at a JSON object; any other token makes beginObject throw.
     * Each name is matched against options, its value is read with the adapter for that property's
     * type, and the matching mask bit is cleared; after the loop the masks choose between the two
     * construction paths. A key given twice is read twice and the later value wins, and clearing
     * its bit a second time changes nothing.
     */
    override fun fromJson(reader: JsonReader): Profile {
        // One bit per property; a cleared bit means the property was present in the JSON
        var mask0 = -1
        // mask1 holds indexes 32–63 in bits 0–31. For example, index 37 ("B8", Latitude) is bit 5,
        // value 32.
        var mask1 = -1

        // mask2 covers indexes 64–95, and mask3 only indexes 96–99, in bits 0–3. Bits 4–31 of
        // mask3 are never cleared, which is why the completeness test compares it with 0xfffffff0
        // and not with zero.
        var mask2 = -1
        var mask3 = -1

        // Primitive locals start at zero or false only because locals must be initialised before
        // use. When a name is absent its bit stays set, and the defaults constructor ignores this
        // placeholder in favour of Profile's own default.
        var HideLocation: Boolean = false
        var InviterID: Long = 0L
        var InvitedUsers: Long = 0L
        var A1: Boolean = false
        var A2: Date? = null
        var Boost: Int = 0
        var BoostExpiration: Date? = null
        var A3: Date? = null
        var BadgeSimple: Long = 0L
        var ReceivedMessages: Int = 0
        var RespondedMessages: Int = 0
        var TimeToResponses: Double = 0.0
        var MutualMatches: Int = 0
        var MutualMatchesNotDeleted: Int = 0
        var MutualMatchesMessaged: Int = 0
        var ShowToMen: Boolean = false
        var ShowToWomen: Boolean = false
        var ShowToCouples: Boolean = false
        var ShowToOthers: Boolean = false
        var OnlyOneMessage: Boolean = false
        var GeoID: Long = 0L
        var CFScore: Double = 0.0
        var PointScore: Double = 0.0
        var ShowMyPosts: Boolean = false
        var PointThreshold: Long = 0L
        var AlreadyReviewed: Boolean = false
        var SoftBump: Double = 0.0
        // Nullable locals start at null, which is ambiguous on its own: a JSON null and a missing
        // name both leave null here, and only the mask bit tells them apart.
        var UserID: Long? = null
        var ProfilePicture: Picture? = null
        // A null read into B1 or any other String? local is rejected, so null after the loop means
        // that the name was not in the JSON.
        var B1: String? = null
        var Random: Boolean = false
        var B2: String? = null
        var B3: String? = null
        var B4: String? = null
        var B5: String? = null
        var B6: String? = null
        var B7: String? = null
        var Latitude: Float? = null
        var Longitude: Float? = null
        var MissingPointCalculations: String? = null
        var CurrentDistanceInKilometers: Float? = null
        var C2: String? = null
        var C3: String? = null
        var C4: String? = null
        var C5: String? = null
        var C6: String? = null
        var C7: String? = null
        var Education: Int? = null
        var Username: String? = null
        var C9: String? = null
        var D1: String? = null
        var D2: String? = null
        var D3: Date? = null
        var D4: Int? = null
        var D5: Int? = null
        var D6: Int? = null
        var D7: Int? = null
        var D8: Int? = null
        var D9: Int? = null
        var E1: Int? = null
        var E2: Int? = null
        var E3: Int? = null
        var E4: Float? = null
        var E5: Int? = null
        var E6: Int? = null
        var E7: Int? = null
        var E8: Int? = null
        var Rating: Int? = null
        var RatingTime: Date? = null
        // Contacted, F2, F3, F5, G7, G8, H1 and H2 are non-null numbers among the mostly nullable
        // coded fields. They start as zero placeholders and are null-checked when read.
        var Contacted: Int = 0
        var RegistrationTime: Date? = null
        var MemberSince: Date? = null
        var F1: String? = null
        var F2: Long = 0L
        var F3: Int = 0
        var F4: String? = null
        var DisplayName: String? = null
        var F5: Int = 0
        var G1: Int? = null
        var G2: Int? = null
        var G3: Int? = null
        var G4: Int? = null
        var G5: Int? = null
        var G5A: Int? = null
        var G6: String? = null
        var G7: Int = 0
        var G8: Int = 0
        var H1: Int = 0
        var H2: Int = 0
        var H3: String? = null
        var H4: String? = null
        var CanOnlyMessageIfLiked: Boolean = false
        var MenMinAge: Int = 0
        var MenMaxAge: Int = 0
        var WomenMinAge: Int = 0
        var WomenMaxAge: Int = 0
        var CouplesMinAge: Int = 0
        var CouplesMaxAge: Int = 0
        var OthersMinAge: Int = 0
        var OthersMaxAge: Int = 0
        // AgeUnitTest has no mask bit. Null after the loop means its name was absent, because a
        // JSON null for it throws.
        var AgeUnitTest: Int? = null

        // Consumes the opening brace. Each pass of the loop then reads one name and its value,
        // until hasNext sees the closing brace.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the name's position in options. For a name that is not listed it
            // returns -1 and leaves the name unconsumed, which the -1 branch relies on.
            when (reader.selectName(options)) {
                0 -> {
                    // For a non-null property the adapter's result is checked, and a null raises
                    // the JsonDataException built by Util.unexpectedNull, which carries the
                    // property name, the JSON key and the reader's path. The same pattern repeats
                    // for every non-null property below.
                    HideLocation = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("HideLocation", "HideLocation", reader)
                    // 1.inv() is 0xFFFFFFFE, so the AND clears only bit 0. Index 5 (Boost) uses
                    // 32.inv() to clear bit 5, and so on, with one power of two per index.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    InviterID = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("InviterID", "InviterID", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    InvitedUsers = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("InvitedUsers", "InvitedUsers", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    // The first argument is the property name used in the error text and the
                    // second is the JSON key, so a null here is reported as NotificationsActive at
                    // key "A1".
                    A1 = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("NotificationsActive",
                        "A1", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    // For a nullable property there is no null check, and the bit is cleared even
                    // for an explicit JSON null. So {"A2": null} passes null to the constructor
                    // instead of letting Profile fall back to its default.
                    A2 = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    Boost = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("Boost", "Boost", reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    BoostExpiration = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    A3 = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    BadgeSimple = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("BadgeSimple", "BadgeSimple", reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    ReceivedMessages = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ReceivedMessages", "ReceivedMessages", reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    RespondedMessages = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("RespondedMessages", "RespondedMessages",
                            reader)
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    TimeToResponses = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("TimeToResponses", "TimeToResponses", reader)
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    MutualMatches = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("MutualMatches", "MutualMatches", reader)
                    mask0 = mask0 and 4096.inv()
                }
                13 -> {
                    MutualMatchesNotDeleted = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("MutualMatchesNotDeleted",
                            "MutualMatchesNotDeleted", reader)
                    mask0 = mask0 and 8192.inv()
                }
                14 -> {
                    MutualMatchesMessaged = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("MutualMatchesMessaged", "MutualMatchesMessaged",
                            reader)
                    mask0 = mask0 and 16384.inv()
                }
                15 -> {
                    ShowToMen = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ShowToMen", "ShowToMen", reader)
                    mask0 = mask0 and 32768.inv()
                }
                16 -> {
                    ShowToWomen = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ShowToWomen", "ShowToWomen", reader)
                    mask0 = mask0 and 65536.inv()
                }
                17 -> {
                    ShowToCouples = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ShowToCouples", "ShowToCouples", reader)
                    mask0 = mask0 and 131072.inv()
                }
                18 -> {
                    ShowToOthers = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ShowToOthers", "ShowToOthers", reader)
                    mask0 = mask0 and 262144.inv()
                }
                19 -> {
                    OnlyOneMessage = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("OnlyOneMessage", "OnlyOneMessage", reader)
                    mask0 = mask0 and 524288.inv()
                }
                20 -> {
                    GeoID = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("GeoID", "GeoID", reader)
                    mask0 = mask0 and 1048576.inv()
                }
                21 -> {
                    CFScore = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("CFScore", "CFScore", reader)
                    mask0 = mask0 and 2097152.inv()
                }
                22 -> {
                    PointScore = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("PointScore", "PointScore", reader)
                    mask0 = mask0 and 4194304.inv()
                }
                23 -> {
                    ShowMyPosts = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ShowMyPosts", "ShowMyPosts", reader)
                    mask0 = mask0 and 8388608.inv()
                }
                24 -> {
                    PointThreshold = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("PointThreshold", "PointThreshold", reader)
                    mask0 = mask0 and 16777216.inv()
                }
                25 -> {
                    AlreadyReviewed = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("AlreadyReviewed", "AlreadyReviewed", reader)
                    mask0 = mask0 and 33554432.inv()
                }
                26 -> {
                    SoftBump = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("SoftBump", "SoftBump", reader)
                    mask0 = mask0 and 67108864.inv()
                }
                27 -> {
                    UserID = nullableLongAdapter.fromJson(reader)
                    // A JSON null for UserID is kept as null and still counts as present.
                    mask0 = mask0 and 134217728.inv()
                }
                28 -> {
                    ProfilePicture = nullablePictureAdapter.fromJson(reader)
                    mask0 = mask0 and 268435456.inv()
                }
                29 -> {
                    // Key "B1" fills the B1 local, which becomes the pointCalculations constructor
                    // argument; the error text uses that property name.
                    B1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("PointCalculations",
                        "B1", reader)
                    mask0 = mask0 and 536870912.inv()
                }
                30 -> {
                    Random = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("Random", "Random", reader)
                    mask0 = mask0 and 1073741824.inv()
                }
                31 -> {
                    B2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("AboutMe",
                        "B2", reader)
                    // Index 31 maps to bit 31, the sign bit. The value 1 shl 31 inverted equals
                    // Int.MAX_VALUE (0x7FFFFFFF), so this clears that bit just as the other
                    // branches clear theirs.
                    mask0 = mask0 and Int.MAX_VALUE
                }
                32 -> {
                    B3 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Interests",
                        "B3", reader)
                    // Index 32 starts mask1 at bit 0; from here up to index 63 the bit number is
                    // the index minus 32.
                    mask1 = mask1 and 1.inv()
                }
                33 -> {
                    B4 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Sports",
                        "B4", reader)
                    mask1 = mask1 and 2.inv()
                }
                34 -> {
                    B5 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Favorites",
                        "B5", reader)
                    mask1 = mask1 and 4.inv()
                }
                35 -> {
                    B6 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("PetPeeves",
                        "B6", reader)
                    mask1 = mask1 and 8.inv()
                }
                36 -> {
                    B7 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ContactmeIf",
                        "B7", reader)
                    mask1 = mask1 and 16.inv()
                }
                37 -> {
                    // Latitude is read from the JSON key "B8", the same key toJson writes it
                    // under; Longitude follows as "B9".
                    Latitude = nullableFloatAdapter.fromJson(reader)
                    mask1 = mask1 and 32.inv()
                }
                38 -> {
                    Longitude = nullableFloatAdapter.fromJson(reader)
                    mask1 = mask1 and 64.inv()
                }
                39 -> {
                    MissingPointCalculations = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("MissingPointCalculations",
                            "MissingPointCalculations", reader)
                    mask1 = mask1 and 128.inv()
                }
                40 -> {
                    // CurrentDistanceInKilometers comes from key "C1": index 40, mask1 bit 8,
                    // value 256.
                    CurrentDistanceInKilometers = nullableFloatAdapter.fromJson(reader)
                    mask1 = mask1 and 256.inv()
                }
                41 -> {
                    C2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Location",
                        "C2", reader)
                    mask1 = mask1 and 512.inv()
                }
                42 -> {
                    C3 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Profession",
                        "C3", reader)
                    mask1 = mask1 and 1024.inv()
                }
                43 -> {
                    C4 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Languages",
                        "C4", reader)
                    mask1 = mask1 and 2048.inv()
                }
                44 -> {
                    C5 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ConversationTopics",
                        "C5", reader)
                    mask1 = mask1 and 4096.inv()
                }
                45 -> {
                    C6 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("CustomFieldTitle1",
                        "C6", reader)
                    mask1 = mask1 and 8192.inv()
                }
                46 -> {
                    C7 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("CustomFieldValue1",
                        "C7", reader)
                    mask1 = mask1 and 16384.inv()
                }
                47 -> {
                    // Education comes from key "C8": index 47, mask1 bit 15, value 32768.
                    Education = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 32768.inv()
                }
                48 -> {
                    Username = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("Username", "Username", reader)
                    mask1 = mask1 and 65536.inv()
                }
                49 -> {
                    C9 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Country",
                        "C9", reader)
                    mask1 = mask1 and 131072.inv()
                }
                50 -> {
                    D1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("VerifiedCeleb",
                        "D1", reader)
                    mask1 = mask1 and 262144.inv()
                }
                51 -> {
                    D2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("VerifiedNormal",
                        "D2", reader)
                    mask1 = mask1 and 524288.inv()
                }
                52 -> {
                    D3 = nullableDateAdapter.fromJson(reader)
                    mask1 = mask1 and 1048576.inv()
                }
                53 -> {
                    D4 = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 2097152.inv()
                }
                54 -> {
                    D5 = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 4194304.inv()
                }
                55 -> {
                    D6 = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 8388608.inv()
                }
                56 -> {
                    D7 = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 16777216.inv()
                }
                57 -> {
                    D8 = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 33554432.inv()
                }
                58 -> {
                    D9 = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 67108864.inv()
                }
                59 -> {
                    E1 = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 134217728.inv()
                }
                60 -> {
                    E2 = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 268435456.inv()
                }
                61 -> {
                    E3 = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 536870912.inv()
                }
                62 -> {
                    E4 = nullableFloatAdapter.fromJson(reader)
                    mask1 = mask1 and 1073741824.inv()
                }
                63 -> {
                    E5 = nullableIntAdapter.fromJson(reader)
                    // Index 63 is the sign bit of mask1 and is cleared with Int.MAX_VALUE, as at
                    // index 31.
                    mask1 = mask1 and Int.MAX_VALUE
                }
                64 -> {
                    E6 = nullableIntAdapter.fromJson(reader)
                    // Index 64 starts mask2 at bit 0; from here the bit number is the index minus
                    // 64.
                    mask2 = mask2 and 1.inv()
                }
                65 -> {
                    E7 = nullableIntAdapter.fromJson(reader)
                    mask2 = mask2 and 2.inv()
                }
                66 -> {
                    E8 = nullableIntAdapter.fromJson(reader)
                    mask2 = mask2 and 4.inv()
                }
                67 -> {
                    Rating = nullableIntAdapter.fromJson(reader)
                    mask2 = mask2 and 8.inv()
                }
                68 -> {
                    RatingTime = nullableDateAdapter.fromJson(reader)
                    mask2 = mask2 and 16.inv()
                }
                69 -> {
                    Contacted = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("Contacted", "Contacted", reader)
                    mask2 = mask2 and 32.inv()
                }
                70 -> {
                    RegistrationTime = nullableDateAdapter.fromJson(reader)
                    mask2 = mask2 and 64.inv()
                }
                71 -> {
                    MemberSince = nullableDateAdapter.fromJson(reader)
                    mask2 = mask2 and 128.inv()
                }
                72 -> {
                    F1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Origins",
                        "F1", reader)
                    mask2 = mask2 and 256.inv()
                }
                73 -> {
                    F2 = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("PictureCount", "F2", reader)
                    mask2 = mask2 and 512.inv()
                }
                74 -> {
                    F3 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Moderator",
                        "F3", reader)
                    mask2 = mask2 and 1024.inv()
                }
                75 -> {
                    F4 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Opener",
                        "F4", reader)
                    mask2 = mask2 and 2048.inv()
                }
                76 -> {
                    DisplayName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("DisplayName", "DisplayName", reader)
                    mask2 = mask2 and 4096.inv()
                }
                77 -> {
                    F5 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("PremiumUser",
                        "F5", reader)
                    mask2 = mask2 and 8192.inv()
                }
                78 -> {
                    G1 = nullableIntAdapter.fromJson(reader)
                    mask2 = mask2 and 16384.inv()
                }
                79 -> {
                    G2 = nullableIntAdapter.fromJson(reader)
                    mask2 = mask2 and 32768.inv()
                }
                80 -> {
                    G3 = nullableIntAdapter.fromJson(reader)
                    mask2 = mask2 and 65536.inv()
                }
                81 -> {
                    G4 = nullableIntAdapter.fromJson(reader)
                    mask2 = mask2 and 131072.inv()
                }
                82 -> {
                    G5 = nullableIntAdapter.fromJson(reader)
                    mask2 = mask2 and 262144.inv()
                }
                83 -> {
                    G5A = nullableIntAdapter.fromJson(reader)
                    mask2 = mask2 and 524288.inv()
                }
                84 -> {
                    G6 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("CustomGender",
                        "G6", reader)
                    mask2 = mask2 and 1048576.inv()
                }
                85 -> {
                    G7 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ConversationLevel",
                        "G7", reader)
                    mask2 = mask2 and 2097152.inv()
                }
                86 -> {
                    G8 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("HideAge",
                        "G8", reader)
                    mask2 = mask2 and 4194304.inv()
                }
                87 -> {
                    H1 = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ShowOnlyToPeopleInMyCountry",
                            "H1", reader)
                    mask2 = mask2 and 8388608.inv()
                }
                88 -> {
                    H2 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("HideMeFromMatches",
                        "H2", reader)
                    mask2 = mask2 and 16777216.inv()
                }
                89 -> {
                    H3 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Dreams",
                        "H3", reader)
                    mask2 = mask2 and 33554432.inv()
                }
                90 -> {
                    H4 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Learning",
                        "H4", reader)
                    mask2 = mask2 and 67108864.inv()
                }
                91 -> {
                    CanOnlyMessageIfLiked = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("CanOnlyMessageIfLiked", "CanOnlyMessageIfLiked",
                            reader)
                    mask2 = mask2 and 134217728.inv()
                }
                92 -> {
                    MenMinAge = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("MenMinAge", "MenMinAge", reader)
                    mask2 = mask2 and 268435456.inv()
                }
                93 -> {
                    MenMaxAge = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("MenMaxAge", "MenMaxAge", reader)
                    mask2 = mask2 and 536870912.inv()
                }
                94 -> {
                    WomenMinAge = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("WomenMinAge", "WomenMinAge", reader)
                    mask2 = mask2 and 1073741824.inv()
                }
                95 -> {
                    WomenMaxAge = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("WomenMaxAge", "WomenMaxAge", reader)
                    // Index 95 clears the sign bit of mask2; only mask3 remains after this.
                    mask2 = mask2 and Int.MAX_VALUE
                }
                96 -> {
                    CouplesMinAge = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("CouplesMinAge", "CouplesMinAge", reader)
                    // mask3 bits: CouplesMinAge is bit 0 (1), CouplesMaxAge bit 1 (2),
                    // OthersMinAge bit 2 (4) and OthersMaxAge bit 3 (8).
                    mask3 = mask3 and 1.inv()
                }
                97 -> {
                    CouplesMaxAge = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("CouplesMaxAge", "CouplesMaxAge", reader)
                    mask3 = mask3 and 2.inv()
                }
                98 -> {
                    OthersMinAge = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("OthersMinAge", "OthersMinAge", reader)
                    mask3 = mask3 and 4.inv()
                }
                99 -> {
                    OthersMaxAge = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("OthersMaxAge", "OthersMaxAge", reader)
                    mask3 = mask3 and 8.inv()
                }
                100 -> {
                    // AgeUnitTest is read with the non-null Int adapter, so a JSON null throws. It
                    // clears no mask bit because neither constructor receives it.
                    AgeUnitTest = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("AgeUnitTest", "AgeUnitTest", reader)
                }
                -1 -> {
                    // An unknown name is consumed together with its whole value, nested objects
                    // and arrays included, so extra keys do not stop the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace of this object.
        reader.endObject()
        // Every constructor property present: call the primary constructor, otherwise the defaults constructor
        if (mask0 == 0x00000000 && mask1 == 0x00000000 && mask2 == 0x00000000 && mask3 == 0xfffffff0.toInt()) {
            // Direct call with named arguments. The `as String` casts hold because in this branch
            // every String name was read and each String adapter result was null-checked, so none
            // of those locals is null.
            val noArgsResult = Profile(
                hideLocation = HideLocation,
                inviterID = InviterID,
                invitedUsers = InvitedUsers,
                notificationsActive = A1,
                lastLogin = A2,
                boost = Boost,
                boostExpiration = BoostExpiration,
                lastAction = A3,
                badgeSimple = BadgeSimple,
                receivedMessages = ReceivedMessages,
                respondedMessages = RespondedMessages,
                timeToResponses = TimeToResponses,
                mutualMatches = MutualMatches,
                mutualMatchesNotDeleted = MutualMatchesNotDeleted,
                mutualMatchesMessaged = MutualMatchesMessaged,
                showToMen = ShowToMen,
                showToWomen = ShowToWomen,
                showToCouples = ShowToCouples,
                showToOthers = ShowToOthers,
                onlyOneMessage = OnlyOneMessage,
                geoID = GeoID,
                cfScore = CFScore,
                pointScore = PointScore,
                showMyPosts = ShowMyPosts,
                pointThreshold = PointThreshold,
                alreadyReviewed = AlreadyReviewed,
                softBump = SoftBump,
                userID = UserID,
                profilePicture = ProfilePicture,
                pointCalculations = B1 as String,
                random = Random,
                aboutMe = B2 as String,
                interests = B3 as String,
                sports = B4 as String,
                favorites = B5 as String,
                petPeeves = B6 as String,
                contactmeIf = B7 as String,
                latitude = Latitude,
                longitude = Longitude,
                missingPointCalculations = MissingPointCalculations as String,
                currentDistanceInKilometers = CurrentDistanceInKilometers,
                location = C2 as String,
                profession = C3 as String,
                languages = C4 as String,
                conversationTopics = C5 as String,
                customFieldTitle1 = C6 as String,
                customFieldValue1 = C7 as String,
                education = Education,
                username = Username as String,
                country = C9 as String,
                verifiedCeleb = D1 as String,
                verifiedNormal = D2 as String,
                dateOfBirth = D3,
                gender = D4,
                orientation = D5,
                maritalStatus = D6,
                offspring = D7,
                ethnicity = D8,
                religion = D9,
                politics = E1,
                politicsSeriousness = E2,
                religionSeriousness = E3,
                height = E4,
                bodytype = E5,
                smokes = E6,
                drugs = E7,
                drinks = E8,
                rating = Rating,
                ratingTime = RatingTime,
                contacted = Contacted,
                registrationTime = RegistrationTime,
                memberSince = MemberSince,
                origins = F1 as String,
                pictureCount = F2,
                moderator = F3,
                opener = F4 as String,
                displayName = DisplayName as String,
                premiumUser = F5,
                diet = G1,
                personality = G2,
                shyness = G3,
                maintenance = G4,
                lookingForFriends = G5,
                zodiacSign = G5A,
                customGender = G6 as String,
                conversationLevel = G7,
                hideAge = G8,
                showOnlyToPeopleInMyCountry = H1,
                hideMeFromMatches = H2,
                dreams = H3 as String,
                learning = H4 as String,
                canOnlyMessageIfLiked = CanOnlyMessageIfLiked,
                menMinAge = MenMinAge,
                menMaxAge = MenMaxAge,
                womenMinAge = WomenMinAge,
                womenMaxAge = WomenMaxAge,
                couplesMinAge = CouplesMinAge,
                couplesMaxAge = CouplesMaxAge,
                othersMinAge = OthersMinAge,
                othersMaxAge = OthersMaxAge
            )
            // AgeUnitTest is not a constructor parameter, so it is set afterwards
            return noArgsResult.apply {
                // A missing AgeUnitTest leaves the value the constructed Profile already holds; a
                // present one overwrites it.
                this.ageUnitTest = AgeUnitTest ?: this.ageUnitTest
            }
        } else {
            // These Class tokens must reproduce the JVM signature of Profile's defaults
            // constructor exactly. Non-null Kotlin Int, Long, Double and Boolean map to primitive
            // classes, and nullable ones map to boxed classes. floatType is the boxed Float
            // because every Float property read here is nullable.
            val booleanType = Boolean::class.javaPrimitiveType
            val longType = Long::class.javaPrimitiveType
            val intType = Int::class.javaPrimitiveType
            val doubleType = Double::class.javaPrimitiveType
            val dateType = Date::class.java
            val pictureType = Picture::class.java
            val stringType = String::class.java
            val floatType = Float::class.javaObjectType
            val nullableLongType = Long::class.javaObjectType
            val nullableIntType = Int::class.javaObjectType
            // The constructor is resolved once and cached in constructorRef.
            // getDeclaredConstructor throws NoSuchMethodException if any type here differs from
            // Profile's, so adding, removing or retyping a Profile constructor parameter means
            // editing this list, the argument list below and the mask bits. The list ends with the
            // 100 property types, four Int mask slots and Util.DEFAULT_CONSTRUCTOR_MARKER, the
            // marker class that Kotlin's defaults constructor takes last.
            val localConstructor: Constructor<Profile> = this.constructorRef ?: Profile::class.java.getDeclaredConstructor(booleanType, longType,
                longType, booleanType, dateType, intType, dateType, dateType, longType, intType,
                intType, doubleType, intType, intType, intType, booleanType, booleanType,
                booleanType, booleanType, booleanType, longType, doubleType, doubleType,
                booleanType, longType, booleanType, doubleType, nullableLongType, pictureType, stringType,
                booleanType, stringType, stringType, stringType, stringType, stringType, stringType,
                floatType, floatType, stringType, floatType, stringType, stringType, stringType,
                stringType, stringType, stringType, nullableIntType, stringType, stringType, stringType,
                stringType, dateType, nullableIntType, nullableIntType, nullableIntType, nullableIntType,
                nullableIntType, nullableIntType, nullableIntType, nullableIntType, nullableIntType,
                floatType, nullableIntType, nullableIntType, nullableIntType, nullableIntType,
                nullableIntType, dateType, intType, dateType, dateType, stringType, longType, intType,
                stringType, stringType, intType, nullableIntType, nullableIntType, nullableIntType,
                nullableIntType, nullableIntType, nullableIntType, stringType, intType, intType,
                intType, intType, stringType, stringType, booleanType, intType, intType, intType, intType,
                intType, intType, intType, intType, intType, intType, intType, intType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Arguments come in signature order: the 100 locals (boxed here and unboxed by
            // reflection), then mask0–mask3, then null for the marker. A set bit makes the
            // constructor use Profile's default for that position. For JSON lacking "Boost", bit 5
            // of mask0 is set and the 0 placeholder in Boost is ignored. An exception thrown
            // inside the constructor reaches the caller wrapped in InvocationTargetException.
            val noArgsObject = localConstructor.newInstance(HideLocation, InviterID, InvitedUsers, A1,
                A2, Boost, BoostExpiration, A3, BadgeSimple, ReceivedMessages, RespondedMessages,
                TimeToResponses, MutualMatches, MutualMatchesNotDeleted, MutualMatchesMessaged,
                ShowToMen, ShowToWomen, ShowToCouples, ShowToOthers, OnlyOneMessage, GeoID, CFScore,
                PointScore, ShowMyPosts, PointThreshold, AlreadyReviewed, SoftBump, UserID,
                ProfilePicture, B1, Random, B2, B3, B4, B5, B6, B7, Latitude, Longitude,
                MissingPointCalculations, CurrentDistanceInKilometers, C2, C3, C4, C5, C6, C7,
                Education, Username, C9, D1, D2, D3, D4, D5, D6, D7, D8, D9, E1, E2, E3, E4, E5, E6, E7,
                E8, Rating, RatingTime, Contacted, RegistrationTime, MemberSince, F1, F2, F3, F4,
                DisplayName, F5, G1, G2, G3, G4, G5, G5A, G6, G7, G8, H1, H2, H3, H4, CanOnlyMessageIfLiked,
                MenMinAge, MenMaxAge, WomenMinAge, WomenMaxAge, CouplesMinAge, CouplesMaxAge, OthersMinAge,
                OthersMaxAge, mask0, mask1, mask2, mask3, null)
            // This is the same post-construction step as on the direct path, so AgeUnitTest is
            // handled identically on both paths.
            return noArgsObject.apply {
                this.ageUnitTest = AgeUnitTest ?: this.ageUnitTest
            }
        }
    }

    /**
     * Writes one JSON object holding all 101 names in the order of options. Each value goes
     * through the same sub-adapter that fromJson uses for that property, so every key this method
     * emits is one that fromJson recognises.
     */
    override fun toJson(writer: JsonWriter, value: Profile?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each name() is followed by exactly one value write, as JsonWriter requires. When the
        // writer is not serializing nulls, a null value also drops its pending name, so null
        // nullable properties may be left out of the output.
        writer.name("HideLocation")
        booleanAdapter.toJson(writer, value.hideLocation)
        writer.name("InviterID")
        longAdapter.toJson(writer, value.inviterID)
        writer.name("InvitedUsers")
        longAdapter.toJson(writer, value.invitedUsers)
        writer.name("A1")
        booleanAdapter.toJson(writer, value.notificationsActive)
        writer.name("A2")
        // lastLogin may be null; what a null produces depends on the Date adapter and the writer's
        // null setting, and fromJson accepts a JSON null under "A2".
        nullableDateAdapter.toJson(writer, value.lastLogin)
        writer.name("Boost")
        intAdapter.toJson(writer, value.boost)
        writer.name("BoostExpiration")
        nullableDateAdapter.toJson(writer, value.boostExpiration)
        writer.name("A3")
        nullableDateAdapter.toJson(writer, value.lastAction)
        writer.name("BadgeSimple")
        longAdapter.toJson(writer, value.badgeSimple)
        writer.name("ReceivedMessages")
        intAdapter.toJson(writer, value.receivedMessages)
        writer.name("RespondedMessages")
        intAdapter.toJson(writer, value.respondedMessages)
        writer.name("TimeToResponses")
        doubleAdapter.toJson(writer, value.timeToResponses)
        writer.name("MutualMatches")
        intAdapter.toJson(writer, value.mutualMatches)
        writer.name("MutualMatchesNotDeleted")
        intAdapter.toJson(writer, value.mutualMatchesNotDeleted)
        writer.name("MutualMatchesMessaged")
        intAdapter.toJson(writer, value.mutualMatchesMessaged)
        writer.name("ShowToMen")
        booleanAdapter.toJson(writer, value.showToMen)
        writer.name("ShowToWomen")
        booleanAdapter.toJson(writer, value.showToWomen)
        writer.name("ShowToCouples")
        booleanAdapter.toJson(writer, value.showToCouples)
        writer.name("ShowToOthers")
        booleanAdapter.toJson(writer, value.showToOthers)
        writer.name("OnlyOneMessage")
        booleanAdapter.toJson(writer, value.onlyOneMessage)
        writer.name("GeoID")
        longAdapter.toJson(writer, value.geoID)
        writer.name("CFScore")
        doubleAdapter.toJson(writer, value.cfScore)
        writer.name("PointScore")
        doubleAdapter.toJson(writer, value.pointScore)
        writer.name("ShowMyPosts")
        booleanAdapter.toJson(writer, value.showMyPosts)
        writer.name("PointThreshold")
        longAdapter.toJson(writer, value.pointThreshold)
        writer.name("AlreadyReviewed")
        booleanAdapter.toJson(writer, value.alreadyReviewed)
        writer.name("SoftBump")
        doubleAdapter.toJson(writer, value.softBump)
        writer.name("UserID")
        // userID may be null; fromJson reads a null under this key back as null.
        nullableLongAdapter.toJson(writer, value.userID)
        writer.name("ProfilePicture")
        nullablePictureAdapter.toJson(writer, value.profilePicture)
        writer.name("B1")
        // pointCalculations goes out under the short key "B1", which fromJson maps to index 29.
        stringAdapter.toJson(writer, value.pointCalculations)
        writer.name("Random")
        booleanAdapter.toJson(writer, value.random)
        writer.name("B2")
        stringAdapter.toJson(writer, value.aboutMe)
        writer.name("B3")
        stringAdapter.toJson(writer, value.interests)
        writer.name("B4")
        stringAdapter.toJson(writer, value.sports)
        writer.name("B5")
        stringAdapter.toJson(writer, value.favorites)
        writer.name("B6")
        stringAdapter.toJson(writer, value.petPeeves)
        writer.name("B7")
        stringAdapter.toJson(writer, value.contactmeIf)
        // latitude is written under "B8", matching index 37 in fromJson.
        writer.name("B8")
        nullableFloatAdapter.toJson(writer, value.latitude)
        writer.name("B9")
        nullableFloatAdapter.toJson(writer, value.longitude)
        writer.name("MissingPointCalculations")
        stringAdapter.toJson(writer, value.missingPointCalculations)
        // currentDistanceInKilometers uses key "C1", index 40 in options.
        writer.name("C1")
        nullableFloatAdapter.toJson(writer, value.currentDistanceInKilometers)
        writer.name("C2")
        stringAdapter.toJson(writer, value.location)
        writer.name("C3")
        stringAdapter.toJson(writer, value.profession)
        writer.name("C4")
        stringAdapter.toJson(writer, value.languages)
        writer.name("C5")
        stringAdapter.toJson(writer, value.conversationTopics)
        writer.name("C6")
        stringAdapter.toJson(writer, value.customFieldTitle1)
        writer.name("C7")
        stringAdapter.toJson(writer, value.customFieldValue1)
        // education uses key "C8", index 47 in options.
        writer.name("C8")
        nullableIntAdapter.toJson(writer, value.education)
        writer.name("Username")
        stringAdapter.toJson(writer, value.username)
        writer.name("C9")
        stringAdapter.toJson(writer, value.country)
        writer.name("D1")
        stringAdapter.toJson(writer, value.verifiedCeleb)
        writer.name("D2")
        stringAdapter.toJson(writer, value.verifiedNormal)
        writer.name("D3")
        nullableDateAdapter.toJson(writer, value.dateOfBirth)
        writer.name("D4")
        nullableIntAdapter.toJson(writer, value.gender)
        writer.name("D5")
        nullableIntAdapter.toJson(writer, value.orientation)
        writer.name("D6")
        nullableIntAdapter.toJson(writer, value.maritalStatus)
        writer.name("D7")
        nullableIntAdapter.toJson(writer, value.offspring)
        writer.name("D8")
        nullableIntAdapter.toJson(writer, value.ethnicity)
        writer.name("D9")
        nullableIntAdapter.toJson(writer, value.religion)
        writer.name("E1")
        nullableIntAdapter.toJson(writer, value.politics)
        writer.name("E2")
        nullableIntAdapter.toJson(writer, value.politicsSeriousness)
        writer.name("E3")
        nullableIntAdapter.toJson(writer, value.religionSeriousness)
        writer.name("E4")
        nullableFloatAdapter.toJson(writer, value.height)
        writer.name("E5")
        nullableIntAdapter.toJson(writer, value.bodytype)
        writer.name("E6")
        nullableIntAdapter.toJson(writer, value.smokes)
        writer.name("E7")
        nullableIntAdapter.toJson(writer, value.drugs)
        writer.name("E8")
        nullableIntAdapter.toJson(writer, value.drinks)
        writer.name("Rating")
        nullableIntAdapter.toJson(writer, value.rating)
        writer.name("RatingTime")
        nullableDateAdapter.toJson(writer, value.ratingTime)
        writer.name("Contacted")
        intAdapter.toJson(writer, value.contacted)
        writer.name("RegistrationTime")
        nullableDateAdapter.toJson(writer, value.registrationTime)
        writer.name("MemberSince")
        nullableDateAdapter.toJson(writer, value.memberSince)
        writer.name("F1")
        stringAdapter.toJson(writer, value.origins)
        writer.name("F2")
        // pictureCount is a Long, written under "F2" with the primitive Long adapter.
        longAdapter.toJson(writer, value.pictureCount)
        writer.name("F3")
        intAdapter.toJson(writer, value.moderator)
        writer.name("F4")
        stringAdapter.toJson(writer, value.opener)
        writer.name("DisplayName")
        stringAdapter.toJson(writer, value.displayName)
        writer.name("F5")
        intAdapter.toJson(writer, value.premiumUser)
        writer.name("G1")
        nullableIntAdapter.toJson(writer, value.diet)
        writer.name("G2")
        nullableIntAdapter.toJson(writer, value.personality)
        writer.name("G3")
        nullableIntAdapter.toJson(writer, value.shyness)
        writer.name("G4")
        nullableIntAdapter.toJson(writer, value.maintenance)
        writer.name("G5")
        nullableIntAdapter.toJson(writer, value.lookingForFriends)
        writer.name("G5A")
        nullableIntAdapter.toJson(writer, value.zodiacSign)
        writer.name("G6")
        stringAdapter.toJson(writer, value.customGender)
        writer.name("G7")
        intAdapter.toJson(writer, value.conversationLevel)
        writer.name("G8")
        intAdapter.toJson(writer, value.hideAge)
        writer.name("H1")
        intAdapter.toJson(writer, value.showOnlyToPeopleInMyCountry)
        writer.name("H2")
        intAdapter.toJson(writer, value.hideMeFromMatches)
        writer.name("H3")
        stringAdapter.toJson(writer, value.dreams)
        writer.name("H4")
        stringAdapter.toJson(writer, value.learning)
        writer.name("CanOnlyMessageIfLiked")
        booleanAdapter.toJson(writer, value.canOnlyMessageIfLiked)
        writer.name("MenMinAge")
        intAdapter.toJson(writer, value.menMinAge)
        writer.name("MenMaxAge")
        intAdapter.toJson(writer, value.menMaxAge)
        writer.name("WomenMinAge")
        intAdapter.toJson(writer, value.womenMinAge)
        writer.name("WomenMaxAge")
        intAdapter.toJson(writer, value.womenMaxAge)
        writer.name("CouplesMinAge")
        intAdapter.toJson(writer, value.couplesMinAge)
        writer.name("CouplesMaxAge")
        intAdapter.toJson(writer, value.couplesMaxAge)
        writer.name("OthersMinAge")
        intAdapter.toJson(writer, value.othersMinAge)
        writer.name("OthersMaxAge")
        intAdapter.toJson(writer, value.othersMaxAge)
        // ageUnitTest is written like any other Int even though no constructor takes it. fromJson
        // assigns it after construction, so a written value is restored on the next read.
        writer.name("AgeUnitTest")
        intAdapter.toJson(writer, value.ageUnitTest)
        // Closes the object; flushing and closing the writer are left to the caller.
        writer.endObject()
    }
}
