/*
 * Converts SquadSuggestionUser to and from a JSON object keyed E through M. fromJson matches each
 * key to its index in options and decodes the value with the adapter for its type. It also clears
 * that key's bit in a presence mask. When the object ends, a full mask calls the constructor
 * directly. Otherwise a defaults-aware constructor is looked up by reflection once, cached in
 * constructorRef and given the mask. toJson writes all nine keys in a fixed order.
 */
package com.minerel.minerel.database.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class SquadSuggestionUserJsonAdapter(moshi: Moshi): JsonAdapter<SquadSuggestionUser>() {

    /**
     * The index order here must match the when branches in fromJson; moving a key would send its
     * value into the wrong property.
     */
    private val options = JsonReader.Options.of("E", "F", "G", "H", "I", "J", "K", "L", "M")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "UserID")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "Picture")

    /**
     * One adapter per value type is shared, so intAdapter decodes Gender, Vote and Age alike.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "Gender")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "Lastonline")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "NotificationsEnabled")

    /**
     * Volatile so that a constructor found on one thread is seen by the others; two threads may
     * both look it up, which only repeats the work.
     */
    @Volatile
    private var constructorRef: Constructor<SquadSuggestionUser>? = null

    override fun fromJson(reader: JsonReader): SquadSuggestionUser {
        // The locals backed by primitive types start non-null. They are unboxed when passed to the
        // reflected constructor even if their key was missing. The String locals may stay null.
        var userID: Long? = 0L
        var picture: String? = null
        var username: String? = null
        var displayName: String? = null
        var gender: Int? = 0
        var lastonline: Date? = null
        var notificationsEnabled: Boolean? = false
        var vote: Int? = 0
        var age: Int? = 0
        // A set bit means the property was absent, so the constructor default is used
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index in options, or -1 for an unlisted key.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a non-null property throws through Util.unexpectedNull; it
                    // does not fall back to the default.
                    userID = longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("UserID", "E", reader)
                    // Clears bit 0, and each later branch clears the next bit, up to bit 8 for
                    // Age. A repeated key overwrites the earlier value and leaves its bit cleared.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    picture = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("Picture", "F", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    username = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("Username", "G", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    displayName = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("DisplayName", "H", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    gender = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Gender", "I", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    // Lastonline is nullable, so an explicit null counts as present and clears bit
                    // 5.
                    lastonline = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    notificationsEnabled = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("NotificationsEnabled", "K", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    vote = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Vote", "L", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    age = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Age", "M", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals 0xfffffe00 only when bits 0 to 8 are all cleared, which means all nine
        // keys appeared. If Age is missing, bit 8 stays set and the mask is 0xffffff00, so the
        // reflective path runs.
        if (mask0 == 0xfffffe00.toInt()) {
            return SquadSuggestionUser(
                    UserID = userID as Long,
                    Picture = picture as String,
                    Username = username as String,
                    DisplayName = displayName as String,
                    Gender = gender as Int,
                    Lastonline = lastonline,
                    NotificationsEnabled = notificationsEnabled as Boolean,
                    Vote = vote as Int,
                    Age = age as Int
            )
        }
        // Some properties are missing: use the synthetic defaults constructor with the mask
        val localConstructor: Constructor<SquadSuggestionUser> = this.constructorRef
                ?: SquadSuggestionUser::class.java.getDeclaredConstructor(
                        Long::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Date::class.java,
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        // The arguments follow the declared property order, then the mask, then null for the
        // marker parameter. Each set bit in the mask makes the constructor use that property's
        // default.
        return localConstructor.newInstance(
                userID,
                picture,
                username,
                displayName,
                gender,
                lastonline,
                notificationsEnabled,
                vote,
                age,
                mask0,
                null
        )
    }

    /**
     * A null object is rejected; a caller that needs null output must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: SquadSuggestionUser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on each call, default values included, so the output carries all
        // nine properties.
        writer.beginObject()
        writer.name("E")
        longAdapter.toJson(writer, value_.UserID)
        writer.name("F")
        stringAdapter.toJson(writer, value_.Picture)
        writer.name("G")
        stringAdapter.toJson(writer, value_.Username)
        writer.name("H")
        stringAdapter.toJson(writer, value_.DisplayName)
        writer.name("I")
        intAdapter.toJson(writer, value_.Gender)
        writer.name("J")
        nullableDateAdapter.toJson(writer, value_.Lastonline)
        writer.name("K")
        booleanAdapter.toJson(writer, value_.NotificationsEnabled)
        writer.name("L")
        intAdapter.toJson(writer, value_.Vote)
        writer.name("M")
        intAdapter.toJson(writer, value_.Age)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SquadSuggestionUser)"
    }
}
