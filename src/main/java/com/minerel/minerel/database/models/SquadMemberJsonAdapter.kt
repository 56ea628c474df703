/*
 * Converts SquadMember objects to and from JSON objects keyed by the single letters A to K, one
 * letter per property. Each property is read and written through a Moshi adapter for its value
 * type. fromJson collects values into locals and into a bit mask of which defaulted properties
 * appeared. It then calls the plain constructor, or a reflectively found constructor that fills in
 * the missing defaults; that constructor is cached after the first lookup.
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
 * [JsonAdapter] for [SquadMember].
 */
internal class SquadMemberJsonAdapter(moshi: Moshi) : JsonAdapter<SquadMember>() {

    /**
     * The position of each key in this list is the index that selectName returns, from 0 for "A"
     * (UserID) to 10 for "K" (NotificationsEnabled), and the when branches in fromJson depend on
     * that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K")

    /**
     * Shared by UserID and SquadID.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType, emptySet(), "UserID")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "Displayname")

    /**
     * Boxed Int so Gender can hold null; its branch in fromJson neither rejects null nor clears a
     * mask bit.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "Gender")

    /**
     * Shared by MidThumbnailHeight, MidThumbnailWidth and Creator.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType, emptySet(), "MidThumbnailHeight")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(
        Date::class.java, emptySet(), "LastOnline")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType, emptySet(), "NotificationsEnabled")

    @Volatile
    private var constructorRef: Constructor<SquadMember>? = null

    /**
     * Locals start at placeholder values, and for defaulted properties the mask tells the
     * constructor which placeholders to replace.
     */
    override fun fromJson(reader: JsonReader): SquadMember {
        var UserID: Long = 0L
        var Displayname: String? = null
        var Gender: Int? = null
        var Username: String? = null
        var MidThumbnailLocation: String? = null
        var MidThumbnailHeight = 0
        var MidThumbnailWidth = 0
        var SquadID: Long = 0L
        var Creator = 0
        var LastOnline: Date? = null
        var NotificationsEnabled = false
        // Each bit is cleared when the matching defaulted property has been read
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the key in options, or -1 when the key is not one of
            // A to K.
            when (reader.selectName(options)) {
                0 -> {
                    UserID = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "UserID", "A", reader)
                    // A key repeated in the input overwrites the local and clears the same bit
                    // again.
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    Displayname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "Displayname", "B", reader)
                    mask0 = mask0 and 0x2.inv()
                }

                // Gender has no mask bit, so bit 0x4 stays set in every case, which is why the
                // target value checked below has it set.
                2 -> Gender = nullableIntAdapter.fromJson(reader)
                3 -> {
                    Username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "Username", "D", reader)
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    MidThumbnailLocation = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("MidThumbnailLocation", "E", reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    MidThumbnailHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "MidThumbnailHeight", "F", reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    MidThumbnailWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "MidThumbnailWidth", "G", reader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    SquadID = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "SquadID", "H", reader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    Creator = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "Creator", "I", reader)
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    LastOnline = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> {
                    NotificationsEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "NotificationsEnabled", "K", reader)
                    mask0 = mask0 and 0x400.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both name and value are skipped, so unknown keys with nested values are
                    // ignored as well.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffff804 is -1 with bits 0x1, 0x2 and 0x8 through 0x400 cleared, meaning all ten
        // tracked properties were read. For example, input with only "A" and "B" leaves
        // 0xfffffffc, so the reflective path runs. The String casts here cannot fail, because each
        // of those bits is cleared only after a non-null read.
        if (mask0 == 0xfffff804.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return SquadMember(userID = UserID,
                displayname = Displayname as String,
                gender = Gender,
                username = Username as String,
                midThumbnailLocation = MidThumbnailLocation as String,

                midThumbnailHeight = MidThumbnailHeight,
                midThumbnailWidth = MidThumbnailWidth,
                squadID = SquadID,
                creator = Creator,
                lastOnline = LastOnline,
                notificationsEnabled = NotificationsEnabled)
        }
        // Some defaulted properties are missing, let the synthetic constructor fill them in
        val localConstructor: Constructor<SquadMember> = this.constructorRef
            ?: SquadMember::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                String::class.java, Int::class.javaObjectType, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Date::class.java, Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Arguments follow the parameter list above: eleven values, then mask0, whose set bits
        // mark parameters to replace with defaults, then the null marker.
        return localConstructor.newInstance(UserID, Displayname, Gender, Username, MidThumbnailLocation,
            MidThumbnailHeight, MidThumbnailWidth, SquadID, Creator, LastOnline, NotificationsEnabled,
            mask0, /* DefaultConstructorMarker */ null)
    }

    /**
     * Null is rejected, so nullable values need the nullSafe wrapper named in the message.
     */
    override fun toJson(writer: JsonWriter, value: SquadMember?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written under the letter that options maps back to it in fromJson.
        writer.beginObject()
        writer.name("A")
        this.longAdapter.toJson(writer, value.userID)
        writer.name("B")
        this.stringAdapter.toJson(writer, value.displayname)
        writer.name("C")
        this.nullableIntAdapter.toJson(writer, value.gender)
        writer.name("D")
        this.stringAdapter.toJson(writer, value.username)
        writer.name("E")
        this.stringAdapter.toJson(writer, value.midThumbnailLocation)
        writer.name("F")
        this.intAdapter.toJson(writer, value.midThumbnailHeight)
        writer.name("G")
        this.intAdapter.toJson(writer, value.midThumbnailWidth)
        writer.name("H")
        this.longAdapter.toJson(writer, value.squadID)
        writer.name("I")
        this.intAdapter.toJson(writer, value.creator)
        writer.name("J")
        this.nullableDateAdapter.toJson(writer, value.lastOnline)
        writer.name("K")
        this.booleanAdapter.toJson(writer, value.notificationsEnabled)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SquadMember)"
    }
}
