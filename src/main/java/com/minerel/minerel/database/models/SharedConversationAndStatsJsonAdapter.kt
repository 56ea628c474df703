/*
 * Converts SharedConversationAndStats to and from a JSON object keyed by ten fixed names, read in
 * any order, with unknown keys ignored. fromJson gathers each value into a local and records which
 * keys arrived in a bit mask. It then builds the object through the plain constructor when all ten
 * were read, or otherwise through a reflectively found defaults constructor that receives the
 * mask. toJson writes all ten keys in declaration order. The per-type adapters are fetched from
 * Moshi once, when the adapter is constructed, and are shared by both directions.
 */
package com.minerel.minerel.database.models

import java.lang.reflect.Constructor
import java.util.Date

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class SharedConversationAndStatsJsonAdapter(moshi: Moshi) : JsonAdapter<SharedConversationAndStats>() {

    @Volatile
    private var constructorRef: Constructor<SharedConversationAndStats>? = null

    /**
     * The position of each name is the index selectName returns. The order must therefore match
     * the when branches and the bit each branch clears: index n clears bit 2^n, so Opener at index
     * 8 clears 256.
     */
    private val options  = JsonReader.Options.of("ReceivedMessages", "RespondedToMessages", "NotificationsActive", "LastOnline", "AverageMinutesToResponse", "RegistrationTime", "ProfileLength", "ConversationTopics", "Opener", "Displayname")

    /**
     * Used for ReceivedMessages, RespondedToMessages and ProfileLength.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "ReceivedMessages")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java, emptySet(), "NotificationsActive")

    /**
     * Serves both LastOnline and RegistrationTime; unlike the other adapters, its null result is
     * accepted rather than rejected.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(
        Date::class.java, emptySet(), "LastOnline")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.java, emptySet(), "AverageMinutesToResponse")

    /**
     * Serves ConversationTopics, Opener and Displayname, and each of those branches throws on a
     * JSON null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "ConversationTopics")


    /**
     * Any JSON null for a non-Date field throws via Util.unexpectedNull. A duplicate key
     * overwrites the earlier value and clears the same bit again.
     */
    override fun fromJson(reader: JsonReader): SharedConversationAndStats {
        var receivedMessages = 0
        var respondedToMessages = 0
        var notificationsActive = false
        var lastOnline: Date? = null
        var averageMinutesToResponse = 0.0
        var registrationTime: Date? = null
        var profileLength = 0
        var conversationTopics: String? = null
        var opener: String? = null
        var displayname: String? = null
        // Each property read clears its bit; bits still set mark properties that take their defaults
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the unknown name and its whole value are skipped, so the next hasNext
                    // and selectName start at the following key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    receivedMessages = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ReceivedMessages", "ReceivedMessages", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    respondedToMessages = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("RespondedToMessages", "RespondedToMessages", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    notificationsActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("NotificationsActive", "NotificationsActive", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    // There is no null check, so an explicit null still counts as present and
                    // clears bit 3 just as a real date would.
                    lastOnline = nullableDateAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    averageMinutesToResponse = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("AverageMinutesToResponse", "AverageMinutesToResponse", reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    registrationTime = nullableDateAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    profileLength = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ProfileLength", "ProfileLength", reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    conversationTopics = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ConversationTopics", "ConversationTopics", reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    opener = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Opener", "Opener", reader)
                    mask = mask and 256.inv()
                }
                9 -> {
                    displayname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Displayname", "Displayname", reader)
                    mask = mask and 512.inv()
                }
            }
        }
        reader.endObject()
        // Clearing all ten bits 0 through 9 leaves 0xfffffc00. If only Opener is missing, bit 8
        // stays set, which gives 0xfffffd00 and sends construction to the reflective branch.
        if (mask == 0xfffffc00.toInt()) {
            // These casts cannot fail, because reaching this branch means every string key was
            // read and each string branch rejects null.
            val nonnullConversationTopics = conversationTopics as String
            val nonnullOpener = opener as String
            val nonnullDisplayname = displayname as String
            return SharedConversationAndStats(receivedMessages, respondedToMessages, notificationsActive, lastOnline, averageMinutesToResponse, registrationTime, profileLength, nonnullConversationTopics, nonnullOpener, nonnullDisplayname)
        } else {
            // The defaults constructor takes the ten values, then the int mask, then the marker
            // type. It is resolved once and kept in constructorRef.
            val localConstructor: Constructor<SharedConversationAndStats> = this.constructorRef ?:
            SharedConversationAndStats::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Date::class.java, Double::class.javaPrimitiveType, Date::class.java, Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Strings that were never read are passed as null alongside their still-set bits. The
            // final null fills the marker parameter.
            return localConstructor.newInstance(receivedMessages, respondedToMessages, notificationsActive, lastOnline, averageMinutesToResponse, registrationTime, profileLength, conversationTopics, opener, displayname, mask, null)
        }
    }

    /**
     * A null value is refused, so callers must wrap this adapter with nullSafe() to write one.
     * Keys are written in the same order as options.
     */
    override fun toJson(writer: JsonWriter, value: SharedConversationAndStats?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ReceivedMessages")
        intAdapter.toJson(writer, value.receivedMessages)
        writer.name("RespondedToMessages")
        intAdapter.toJson(writer, value.respondedToMessages)
        writer.name("NotificationsActive")
        booleanAdapter.toJson(writer, value.notificationsActive)
        writer.name("LastOnline")
        nullableDateAdapter.toJson(writer, value.lastOnline)
        writer.name("AverageMinutesToResponse")
        doubleAdapter.toJson(writer, value.averageMinutesToResponse)
        writer.name("RegistrationTime")
        nullableDateAdapter.toJson(writer, value.registrationTime)
        writer.name("ProfileLength")
        intAdapter.toJson(writer, value.profileLength)
        writer.name("ConversationTopics")
        stringAdapter.toJson(writer, value.conversationTopics)
        writer.name("Opener")
        stringAdapter.toJson(writer, value.opener)
        writer.name("Displayname")
        stringAdapter.toJson(writer, value.displayname)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SharedConversationAndStats)"
}
