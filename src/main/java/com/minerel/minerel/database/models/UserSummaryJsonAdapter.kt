/*
 * Converts UserSummary objects to and from JSON objects whose keys are short codes such as "A" or
 * "B7", using Moshi. Reading walks the object once, matches each key against a fixed option list,
 * decodes the value with a delegate adapter shared by all properties of that type, and clears that
 * field's bit in a 29-bit presence mask. Once the object ends, the mask decides between calling
 * the ordinary constructor and calling the Kotlin synthetic defaults constructor, which is found
 * by reflection and cached in constructorRef. Writing emits every property under the same codes,
 * in the same order as the option list.
 */
package com.minerel.minerel.database.models

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * The Moshi instance is used only to fetch the five delegate adapters; the only mutable state the
 * adapter keeps is the cached constructor.
 */
class UserSummaryJsonAdapter(moshi:Moshi):JsonAdapter<UserSummary>() {
    @Volatile
    private var constructorRef: Constructor<UserSummary>? = null
    /**
     * Each key's position here is the index selectName returns, and fromJson's branches and mask
     * bits rely on that order: index 0 "A" is userID with bit 0x1, and index 28 "B7" is
     * showMissingConversations with bit 0x10000000. Adding, removing or reordering a key means
     * updating the branches, the bit values, the full-mask constant and toJson together.
     */
    private val options = JsonReader.Options.of("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "U", "V", "W", "X", "Y", "Z", "A1", "A2", "A3", "B3", "B4", "B7")
    /**
     * Each delegate serves every property of its type; the third argument names only the first
     * such property and is used by Moshi when reporting a problem with that adapter.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "UserID")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "ShowImageSending")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "Culture")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "CompletionNotified")
    /**
     * The element type is the boxed Boolean, so the parameterized type reads as
     * java.util.List<Boolean>; unlike the other delegates, a null result from this one is
     * accepted.
     */
    private val nullableListOfBooleanAdapter = moshi.adapter<List<Boolean>?>(Types.newParameterizedType(MutableList::class.java, Boolean::class.javaObjectType), emptySet<Annotation>(), "ProfileStepsCompleted")

    override fun fromJson(reader: JsonReader): UserSummary {
        // Starts with every bit set; each field that is read clears its own bit, so any bit still
        // set at the end marks an absent key. A repeated key overwrites the local and clears the
        // same bit again, so the last value wins.
        var mask0 = -1
        reader.beginObject()
        // These are placeholders: when a key is missing, the value only reaches the defaults
        // constructor, which replaces it because that field's mask bit is still set.
        var userID: Long = 0
        var showImageSending = 0
        var unreadMessages: Long = 0
        var unseenGroupReplies: Long = 0
        var unreadFeedback: Long = 0
        var unseenVisitors: Long = 0
        var unseenMatches: Long = 0
        var unseenStatistics: Long = 0
        var culture: String? = null
        var completionNotified = false
        var showDiscussions = 0
        var showVisitors = 0
        var profileStepsCompleted: List<Boolean>? = null
        var showAds = false
        var showCities = false
        var totalCredits: Long = 0
        var nextActionURL: String? = null
        var updateAvailable: String? = null
        var cDNBase: String? = null
        var enforcementActions = 0
        var longConvos = 0
        var distinctCountries = 0
        var distinctGenders = 0
        var distinctEthnicities = 0
        var distinctReligions = 0
        var regular = 0
        var requestReviews = 0
        var immediateRequestReviews = 0
        var showMissingConversations = 0
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a non-null property fails the read with the property name,
                    // the JSON key and the reader path, instead of storing a placeholder.
                    userID = longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("UserID", "A", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    showImageSending = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("ShowImageSending", "B", reader)

                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    unreadMessages = longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("UnreadMessages", "C", reader)

                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    unseenGroupReplies = longAdapter.fromJson(reader)
                            ?: throw
                            Util.unexpectedNull("UnseenGroupReplies", "D", reader)

                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    unreadFeedback = longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("UnreadFeedback", "E", reader)

                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    unseenVisitors = longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("UnseenVisitors", "F", reader)

                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    unseenMatches = longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("UnseenMatches", "G", reader)

                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    unseenStatistics = longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("UnseenStatistics", "H", reader)

                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    culture = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("Culture", "I", reader)

                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    completionNotified = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("CompletionNotified", "J", reader)

                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    showDiscussions = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("ShowDiscussions", "K", reader)

                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    showVisitors = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("ShowVisitors", "L", reader)

                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    // This is the only field read without a null check. An explicit JSON null
                    // stores null and still clears bit 0x1000, so the property stays null. A
                    // missing "M" key leaves the bit set, and the constructor's default applies.
                    profileStepsCompleted = nullableListOfBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    showAds = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("ShowAds", "N", reader)

                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    showCities = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("ShowCities", "O", reader)

                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    totalCredits = longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("TotalCredits", "P", reader)

                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    nextActionURL = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("NextActionURL", "Q", reader)

                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    updateAvailable = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("UpdateAvailable", "U", reader)

                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    cDNBase = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("CDNBase", "V", reader)

                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    enforcementActions = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("EnforcementActions", "W", reader)

                    mask0 = mask0 and 0x80000.inv()
                }
                20 -> {
                    longConvos = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("LongConvos", "X", reader)

                    mask0 = mask0 and 0x100000.inv()
                }
                21 -> {
                    distinctCountries = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("DistinctCountries", "Y", reader)

                    mask0 = mask0 and 0x200000.inv()
                }
                22 -> {
                    distinctGenders = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("DistinctGenders", "Z", reader)

                    mask0 = mask0 and 0x400000.inv()
                }
                23 -> {
                    distinctEthnicities = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("DistinctEthnicities", "A1", reader)

                    mask0 = mask0 and 0x800000.inv()
                }
                24 -> {
                    distinctReligions = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("DistinctReligions", "A2", reader)

                    mask0 = mask0 and 0x1000000.inv()
                }
                25 -> {
                    regular = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("Regular", "A3", reader)

                    mask0 = mask0 and 0x2000000.inv()
                }
                26 -> {
                    requestReviews = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("RequestReviews", "B3", reader)

                    mask0 = mask0 and 0x4000000.inv()
                }
                27 -> {
                    immediateRequestReviews = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("ImmediateRequestReviews", "B4", reader)

                    mask0 = mask0 and 0x8000000.inv()
                }
                // Bit 0x10000000 (bit 28) is the highest bit in use; the three bits above it are
                // never cleared.
                28 -> {
                    showMissingConversations = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("ShowMissingConversations", "B7", reader)

                    mask0 = mask0 and 0x10000000.inv()
                }
            }
        }
        reader.endObject()
        // Reading all 29 keys clears bits 0 to 28 and leaves only the top three bits: 0xFFFFFFFF
        // with 0x1FFFFFFF cleared is 0xE0000000, which as a signed Int is -0x20000000. If only
        // "B7" is missing, bit 0x10000000 stays set, mask0 is -0x10000000, and the reflective
        // branch runs. The four !! below cannot throw on this branch, because a cleared bit for
        // those strings means a non-null value was stored.
        if (mask0 == -0x20000000) {
            // All parameters with defaults are set, invoke the constructor directly
            return UserSummary(userID, showImageSending, unreadMessages, unseenGroupReplies, unreadFeedback,
                    unseenVisitors, unseenMatches, unseenStatistics, culture!!, completionNotified,
                    showDiscussions, showVisitors, profileStepsCompleted, showAds, showCities, totalCredits,
                    nextActionURL!!, updateAvailable!!, cDNBase!!, enforcementActions, longConvos,
                    distinctCountries, distinctGenders, distinctEthnicities, distinctReligions, regular,
                    requestReviews, immediateRequestReviews, showMissingConversations)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor = this.constructorRef ?:
            UserSummary::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, MutableList::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The looked-up parameter list mirrors the primary constructor, followed by the Int
            // mask (Integer.TYPE) and the marker class. newInstance receives mask0, so each set
            // bit tells the constructor to substitute that parameter's default, and it receives
            // null for the marker argument. An exception thrown inside the constructor comes out
            // wrapped by reflection.
            return localConstructor.newInstance(userID, showImageSending, unreadMessages, unseenGroupReplies, unreadFeedback,
                    unseenVisitors, unseenMatches, unseenStatistics, culture, completionNotified,
                    showDiscussions, showVisitors, profileStepsCompleted, showAds, showCities, totalCredits,
                    nextActionURL, updateAvailable, cDNBase, enforcementActions, longConvos,
                    distinctCountries, distinctGenders, distinctEthnicities, distinctReligions, regular,
                    requestReviews, immediateRequestReviews, showMissingConversations, mask0, null)
        }
    }

    /**
     * Writes one object with all 29 keys under the codes the reader expects, each through the
     * delegate matching the property type. Output read back by fromJson therefore takes the
     * direct-constructor path whenever every key survives writing.
     */
    override fun toJson(writer: JsonWriter, value_: UserSummary?) {
        // The adapter never writes a top-level null itself; callers that need nullable values must
        // use the nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("A")
        longAdapter.toJson(writer, value_.userID)
        writer.name("B")
        intAdapter.toJson(writer, value_.showImageSending)
        writer.name("C")
        longAdapter.toJson(writer, value_.unreadMessages)
        writer.name("D")
        longAdapter.toJson(writer, value_.unseenGroupReplies)
        writer.name("E")
        longAdapter.toJson(writer, value_.unreadFeedback)
        writer.name("F")
        longAdapter.toJson(writer, value_.unseenVisitors)
        writer.name("G")
        longAdapter.toJson(writer, value_.unseenMatches)
        writer.name("H")
        longAdapter.toJson(writer, value_.unseenStatistics)
        writer.name("I")
        stringAdapter.toJson(writer, value_.culture)
        writer.name("J")
        booleanAdapter.toJson(writer, value_.completionNotified)
        writer.name("K")
        intAdapter.toJson(writer, value_.showDiscussions)
        writer.name("L")
        intAdapter.toJson(writer, value_.showVisitors)
        writer.name("M")
        // A null list is passed to the writer's null handling. If the writer drops null-valued
        // names, reading the output back finds no "M" key, and profileStepsCompleted takes its
        // constructor default instead of null.
        nullableListOfBooleanAdapter.toJson(writer, value_.profileStepsCompleted)
        writer.name("N")
        booleanAdapter.toJson(writer, value_.showAds)
        writer.name("O")
        booleanAdapter.toJson(writer, value_.showCities)
        writer.name("P")
        longAdapter.toJson(writer, value_.totalCredits)
        writer.name("Q")
        stringAdapter.toJson(writer, value_.nextActionURL)
        writer.name("U")
        stringAdapter.toJson(writer, value_.updateAvailable)
        writer.name("V")
        stringAdapter.toJson(writer, value_.cDNBase)
        writer.name("W")
        intAdapter.toJson(writer, value_.enforcementActions)
        writer.name("X")
        intAdapter.toJson(writer, value_.longConvos)
        writer.name("Y")
        intAdapter.toJson(writer, value_.distinctCountries)
        writer.name("Z")
        intAdapter.toJson(writer, value_.distinctGenders)
        writer.name("A1")
        intAdapter.toJson(writer, value_.distinctEthnicities)
        writer.name("A2")
        intAdapter.toJson(writer, value_.distinctReligions)
        writer.name("A3")
        intAdapter.toJson(writer, value_.regular)
        writer.name("B3")
        intAdapter.toJson(writer, value_.requestReviews)
        writer.name("B4")
        intAdapter.toJson(writer, value_.immediateRequestReviews)
        writer.name("B7")
        intAdapter.toJson(writer, value_.showMissingConversations)
        writer.endObject()
    }

    /**
     * Label shown when the adapter is printed or logged.
     */
    override fun toString() = "GeneratedJsonAdapter(${"UserSummary"})"
}
