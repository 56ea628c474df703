/*
 * Converts UserViewNew values to and from JSON objects whose keys are the short codes A1 through
 * D4, each tied to one constructor parameter by position. fromJson accepts the keys in any order
 * and records in a bitmask which keys appeared. It rejects an explicit null for every non-null
 * property. When all 31 keys are present it calls the primary constructor directly; otherwise it
 * looks up, caches and invokes Kotlin's default-argument constructor so that absent properties
 * take their declared defaults. toJson writes every property back under the same keys in a fixed
 * order, so its output can be read again by fromJson.
 */
package com.minerel.minerel.database.models

import java.lang.reflect.Constructor
import java.util.Date
import java.util.Objects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

/**
 * The Moshi instance is only used here, during construction, to obtain one adapter per type; each
 * adapter is then shared by every property of that type.
 */
class UserViewNewJsonAdapter(moshi: Moshi) : JsonAdapter<UserViewNew>() {
    /**
     * A key's position in this list is the index selectName returns and the case number in
     * fromJson, and index i also owns mask bit 1 shl i; for example B6 is index 14 and clears bit
     * 16384. Reordering or inserting a key means updating the cases, the bits and toJson together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "A1",
            "A2",
            "A3",
            "A4",
            "A5",
            "A6",
            "A7",
            "A8",
            "A9",
            "B1",
            "B2",
            "B3",
            "B4",
            "B5",
            "B6",
            "B7",
            "B8",
            "B9",
            "C1",
            "C2",
            "C3",
            "C4",
            "C5",
            "C6",
            "C7",
            "C8",
            "C9",
            "D1",
            "D2",
            "D3",
            "D4"
        )

    /**
     * The name argument is only the first property that uses this adapter; TargetID is read and
     * written through the same adapter.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter<Long>(Long::class.java, emptySet(), "UserID")

    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter<Date?>(Date::class.java, emptySet(), "ViewDate")

    /**
     * Built from the primitive int class, unlike nullableIntAdapter, which uses the boxed type so
     * that Gender can hold null.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.java, emptySet(), "TimeSpent")

    /**
     * Serves all 14 String properties, not only VisitReferrer.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "VisitReferrer")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "Gender")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "NotificationsEnabled")

    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter<Float?>(Float::class.javaObjectType, emptySet(), "DistanceFromCurrent")

    /**
     * Lazily resolved default-argument constructor shared across calls and threads; Volatile makes
     * a constructor stored by one thread visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<UserViewNew>? = null

    override fun toString(): String = "GeneratedJsonAdapter(UserViewNew)"

    /**
     * A key that never appears raises nothing here: its mask bit stays set and the value is left
     * to the constructor's default, while a JSON null for a non-null property throws through
     * Util.unexpectedNull, naming both the property and its key.
     */
    override fun fromJson(reader: JsonReader): UserViewNew {
        // Reads the volatile field once into a local so the rest of the call works on one
        // consistent value.
        var constructorRef = constructorRef
        // These initial values only fill argument slots: a property whose key never arrives keeps
        // its mask bit set, so the constructor ignores whatever is passed for it.
        var userID: Long? = 0L
        var targetID: Long? = 0L
        var viewDate: Date? = null
        var timeSpent: Int? = 0
        var visitReferrer: String? = null
        var userName: String? = null
        var displayName: String? = null
        var smallThumbnailLocation: String? = null
        var smallThumbnailHeight: Int? = 0
        var smallThumbnailWidth: Int? = 0
        var midThumbnailLocation: String? = null
        var midThumbnailHeight: Int? = 0
        var midThumbnailWidth: Int? = 0
        var location: String? = null
        var dateOfBirth: Date? = null
        var gender: Int? = null
        var aboutMe: String? = null
        var interests: String? = null
        var favorites: String? = null
        var petPeeves: String? = null
        var profession: String? = null
        var conversationTopics: String? = null
        var sports: String? = null
        var lastOnline: Date? = null
        var notificationsEnabled: Boolean? = false
        var myRatingOfThem: Int? = 0
        var isMutualMatch: Boolean? = false
        var myRating: Int? = 0
        var country: String? = null
        var distanceFromCurrent: Float? = null
        var hideLocation: Boolean? = false
        // The input must start with an object; any other token makes the reader throw before any
        // property is read.
        reader.beginObject()
        // All 32 bits start set and each recognised key clears its own bit; bit 31 is never
        // cleared because there are only 31 properties.
        var mask0 = -1
        while (reader.hasNext()) {
            // selectName matches the next name against options and returns its index, or -1 for a
            // name not in the list. A key that repeats simply overwrites the earlier value, and
            // its bit is already clear.
            when (reader.selectName(this.options)) {
                0 -> {
                    userID = longAdapter.fromJson(reader)

                    // A JSON null for a non-null property stops parsing at once instead of being
                    // stored.
                    if (userID == null) {
                        throw Util.unexpectedNull("UserID", "A1", reader)
                    }
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    targetID = longAdapter.fromJson(reader)

                    if (targetID == null) {
                        throw Util.unexpectedNull("TargetID", "A2", reader)
                    }
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    // A3 is one of five keys, with B6, B7, C6 and D3, whose properties accept
                    // null, so no check follows the read; the bit is still cleared, so an explicit
                    // null replaces the property's default rather than falling back to it.
                    viewDate = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    timeSpent = intAdapter.fromJson(reader)

                    if (timeSpent == null) {
                        throw Util.unexpectedNull("TimeSpent", "A4", reader)
                    }
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    visitReferrer = stringAdapter.fromJson(reader)

                    if (visitReferrer == null) {
                        throw Util.unexpectedNull("VisitReferrer", "A5", reader)
                    }
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    userName = stringAdapter.fromJson(reader)

                    if (userName == null) {
                        throw Util.unexpectedNull("UserName", "A6", reader)
                    }
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    displayName = stringAdapter.fromJson(reader)

                    if (displayName == null) {
                        throw Util.unexpectedNull("DisplayName", "A7", reader)
                    }
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    smallThumbnailLocation = stringAdapter.fromJson(reader)

                    if (smallThumbnailLocation == null) {
                        throw Util.unexpectedNull("SmallThumbnailLocation", "A8", reader)
                    }
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    smallThumbnailHeight = intAdapter.fromJson(reader)

                    if (smallThumbnailHeight == null) {
                        throw Util.unexpectedNull("SmallThumbnailHeight", "A9", reader)
                    }
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    smallThumbnailWidth = intAdapter.fromJson(reader)

                    if (smallThumbnailWidth == null) {
                        throw Util.unexpectedNull("SmallThumbnailWidth", "B1", reader)
                    }
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    midThumbnailLocation = stringAdapter.fromJson(reader)

                    if (midThumbnailLocation == null) {
                        throw Util.unexpectedNull("MidThumbnailLocation", "B2", reader)
                    }
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    midThumbnailHeight = intAdapter.fromJson(reader)

                    if (midThumbnailHeight == null) {
                        throw Util.unexpectedNull("MidThumbnailHeight", "B3", reader)
                    }
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    midThumbnailWidth = intAdapter.fromJson(reader)

                    if (midThumbnailWidth == null) {
                        throw Util.unexpectedNull("MidThumbnailWidth", "B4", reader)
                    }
                    mask0 = mask0 and 4096.inv()
                }
                13 -> {
                    location = stringAdapter.fromJson(reader)

                    if (location == null) {
                        throw Util.unexpectedNull("Location", "B5", reader)
                    }
                    mask0 = mask0 and 8192.inv()
                }
                14 -> {
                    dateOfBirth = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 16384.inv()
                }
                15 -> {
                    gender = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 32768.inv()
                }
                16 -> {
                    aboutMe = stringAdapter.fromJson(reader)

                    if (aboutMe == null) {
                        throw Util.unexpectedNull("AboutMe", "B8", reader)
                    }
                    mask0 = mask0 and 65536.inv()
                }
                17 -> {
                    interests = stringAdapter.fromJson(reader)

                    if (interests == null) {
                        throw Util.unexpectedNull("Interests", "B9", reader)
                    }
                    mask0 = mask0 and 131072.inv()
                }
                18 -> {
                    favorites = stringAdapter.fromJson(reader)

                    if (favorites == null) {
                        throw Util.unexpectedNull("Favorites", "C1", reader)
                    }
                    mask0 = mask0 and 262144.inv()
                }
                19 -> {
                    petPeeves = stringAdapter.fromJson(reader)

                    if (petPeeves == null) {
                        throw Util.unexpectedNull("PetPeeves", "C2", reader)
                    }
                    mask0 = mask0 and 524288.inv()
                }
                20 -> {
                    profession = stringAdapter.fromJson(reader)

                    if (profession == null) {
                        throw Util.unexpectedNull("Profession", "C3", reader)
                    }
                    mask0 = mask0 and 1048576.inv()
                }
                21 -> {
                    conversationTopics = stringAdapter.fromJson(reader)

                    if (conversationTopics == null) {
                        throw Util.unexpectedNull("ConversationTopics", "C4", reader)
                    }
                    mask0 = mask0 and 2097152.inv()
                }
                22 -> {
                    sports = stringAdapter.fromJson(reader)

                    if (sports == null) {
                        throw Util.unexpectedNull("Sports", "C5", reader)
                    }
                    mask0 = mask0 and 4194304.inv()
                }
                23 -> {
                    lastOnline = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 8388608.inv()
                }
                24 -> {
                    notificationsEnabled = booleanAdapter.fromJson(reader)

                    if (notificationsEnabled == null) {
                        throw Util.unexpectedNull("NotificationsEnabled", "C7", reader)
                    }
                    mask0 = mask0 and 16777216.inv()
                }
                25 -> {
                    myRatingOfThem = intAdapter.fromJson(reader)

                    if (myRatingOfThem == null) {
                        throw Util.unexpectedNull("MyRatingOfThem", "C8", reader)
                    }
                    mask0 = mask0 and 33554432.inv()
                }
                26 -> {
                    isMutualMatch = booleanAdapter.fromJson(reader)

                    if (isMutualMatch == null) {
                        throw Util.unexpectedNull("IsMutualMatch", "C9", reader)
                    }
                    mask0 = mask0 and 67108864.inv()
                }
                27 -> {
                    myRating = intAdapter.fromJson(reader)

                    if (myRating == null) {
                        throw Util.unexpectedNull("MyRating", "D1", reader)
                    }
                    mask0 = mask0 and 134217728.inv()
                }
                28 -> {
                    country = stringAdapter.fromJson(reader)

                    if (country == null) {
                        throw Util.unexpectedNull("Country", "D2", reader)
                    }
                    mask0 = mask0 and 268435456.inv()
                }
                29 -> {
                    distanceFromCurrent = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 536870912.inv()
                }
                30 -> {
                    hideLocation = booleanAdapter.fromJson(reader)

                    if (hideLocation == null) {
                        throw Util.unexpectedNull("HideLocation", "D4", reader)
                    }
                    // 1073741824 is 1 shl 30, the bit of the last property, D4.
                    mask0 = mask0 and 1073741824.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be consumed too, otherwise the next hasNext or selectName
                    // call would land on it instead of on a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every field was read, so the primary constructor can be called directly.
        if (mask0 == 0x80000000.toInt()) {
            // None of these !! or String casts can fail: a cleared bit for a non-null property
            // means its branch stored a value that had already passed the null check.
            return UserViewNew(
                userID!!,
                targetID!!,
                viewDate,
                timeSpent!!,
                visitReferrer as String,
                userName as String,
                displayName as String,
                smallThumbnailLocation as String,
                smallThumbnailHeight!!,
                smallThumbnailWidth!!,
                midThumbnailLocation as String,
                midThumbnailHeight!!,
                midThumbnailWidth!!,
                location as String,
                dateOfBirth,
                gender,
                aboutMe as String,
                interests as String,
                favorites as String,
                petPeeves as String,
                profession as String,
                conversationTopics as String,
                sports as String,
                lastOnline,
                notificationsEnabled!!,
                myRatingOfThem!!,
                isMutualMatch!!,
                myRating!!,
                country as String,
                distanceFromCurrent,
                hideLocation!!
            )
        } else {
            // The lookup runs on the first call that lacks any key and is reused after that; two
            // threads racing here may each look it up, and whichever stores last is kept.
            if (constructorRef == null) {
                // The 31 parameter types must match the primary constructor exactly, primitive for
                // the non-null numbers and booleans and boxed for Gender's Int and
                // DistanceFromCurrent's Float. They are followed by the Int mask and the marker
                // type that Kotlin appends to a default-argument constructor; any mismatch makes
                // getDeclaredConstructor throw NoSuchMethodException.
                constructorRef = UserViewNew::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Date::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Date::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Date::class.java,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Float::class.javaObjectType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                // Stores the constructor in the volatile field so later calls skip the lookup.
                this.constructorRef = constructorRef
            }
            // mask0 is passed unchanged: each bit still set tells the constructor to use that
            // property's default instead of the argument, and the trailing null fills the marker
            // parameter.
            return constructorRef!!.newInstance(
                userID,
                targetID,
                viewDate,
                timeSpent,
                visitReferrer,
                userName,
                displayName,
                smallThumbnailLocation,
                smallThumbnailHeight,
                smallThumbnailWidth,
                midThumbnailLocation,
                midThumbnailHeight,
                midThumbnailWidth,
                location,
                dateOfBirth,
                gender,
                aboutMe,
                interests,
                favorites,
                petPeeves,
                profession,
                conversationTopics,
                sports,
                lastOnline,
                notificationsEnabled,
                myRatingOfThem,
                isMutualMatch,
                myRating,
                country,
                distanceFromCurrent,
                hideLocation,
                mask0,
                null
            )
        }
    }

    /**
     * Emits one JSON object containing all 31 keys, in the same order and with the same names as
     * options.
     */
    override fun toJson(writer: JsonWriter, value: UserViewNew?) {
        // A null value throws NullPointerException with this message; nullable UserViewNew values
        // need the adapter wrapped with nullSafe.
        val value = Objects.requireNonNull<UserViewNew>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("A1")
        longAdapter.toJson(writer, value.UserID)
        writer.name("A2")
        longAdapter.toJson(writer, value.TargetID)
        writer.name("A3")
        // Nullable properties such as ViewDate are handed to their adapter as they are, so the
        // adapter and the writer decide how a null is written.
        nullableDateAdapter.toJson(writer, value.ViewDate)
        writer.name("A4")
        intAdapter.toJson(writer, value.TimeSpent)
        writer.name("A5")
        stringAdapter.toJson(writer, value.VisitReferrer)
        writer.name("A6")
        stringAdapter.toJson(writer, value.UserName)
        writer.name("A7")
        stringAdapter.toJson(writer, value.DisplayName)
        writer.name("A8")
        stringAdapter.toJson(writer, value.SmallThumbnailLocation)
        writer.name("A9")
        intAdapter.toJson(writer, value.SmallThumbnailHeight)
        writer.name("B1")
        intAdapter.toJson(writer, value.SmallThumbnailWidth)
        writer.name("B2")
        stringAdapter.toJson(writer, value.MidThumbnailLocation)
        writer.name("B3")
        intAdapter.toJson(writer, value.MidThumbnailHeight)
        writer.name("B4")
        intAdapter.toJson(writer, value.MidThumbnailWidth)
        writer.name("B5")
        stringAdapter.toJson(writer, value.Location)
        writer.name("B6")
        nullableDateAdapter.toJson(writer, value.DateOfBirth)
        writer.name("B7")
        nullableIntAdapter.toJson(writer, value.Gender)
        writer.name("B8")
        stringAdapter.toJson(writer, value.AboutMe)
        writer.name("B9")
        stringAdapter.toJson(writer, value.Interests)
        writer.name("C1")
        stringAdapter.toJson(writer, value.Favorites)
        writer.name("C2")
        stringAdapter.toJson(writer, value.PetPeeves)
        writer.name("C3")
        stringAdapter.toJson(writer, value.Profession)
        writer.name("C4")
        stringAdapter.toJson(writer, value.ConversationTopics)
        writer.name("C5")
        stringAdapter.toJson(writer, value.Sports)
        writer.name("C6")
        nullableDateAdapter.toJson(writer, value.LastOnline)
        writer.name("C7")
        booleanAdapter.toJson(writer, value.NotificationsEnabled)
        writer.name("C8")
        intAdapter.toJson(writer, value.MyRatingOfThem)
        writer.name("C9")
        booleanAdapter.toJson(writer, value.IsMutualMatch)
        writer.name("D1")
        intAdapter.toJson(writer, value.MyRating)
        writer.name("D2")
        stringAdapter.toJson(writer, value.Country)
        writer.name("D3")
        nullableFloatAdapter.toJson(writer, value.DistanceFromCurrent)
        writer.name("D4")
        booleanAdapter.toJson(writer, value.HideLocation)
        // Only the 31 known keys are written, so a value read and written again loses any keys
        // that fromJson skipped.
        writer.endObject()
    }
}
