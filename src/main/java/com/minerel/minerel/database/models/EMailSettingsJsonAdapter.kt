/*
 * Converts EMailSettings to and from a JSON object of eight keys, using two delegate adapters
 * taken from the Moshi instance once, at construction. The Boolean adapter handles the seven
 * switches and the Int adapter handles the group-chat field. Reading starts from a default
 * EMailSettings, overwrites each value whose key appears, and builds a new object at the end.
 * Writing always emits all eight keys in a fixed order, so its output reads back to an equal
 * object.
 */
package com.minerel.minerel.database.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for EMailSettings. A key that is absent keeps the property's default; a JSON null
 * for any of them throws.
 */
class EMailSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EMailSettings>() {
    /**
     * The position of each name is the index selectName returns, and the when branches below rely
     * on it: moving a name here without moving its branch would store that key in the wrong
     * property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("EMailMutualMatch",
        "EMailMessage", "EMailDaily", "EMailHotspots", "EMailVarious", "EMailNewUsers",
        "EMailNewDiscussions", "EMailNewGroupChats")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "eMailMutualMatch")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "eMailNewGroupChats")

    override fun fromJson(reader: JsonReader): EMailSettings {
        // Because the defaults come from the constructor, they are kept in one place: an empty
        // JSON object {} reads back with every switch false and eMailNewGroupChats 0.
        val defaults = EMailSettings()
        var eMailMutualMatch = defaults.eMailMutualMatch
        var eMailMessage = defaults.eMailMessage
        var eMailDaily = defaults.eMailDaily
        var eMailHotspots = defaults.eMailHotspots
        var eMailVarious = defaults.eMailVarious
        var eMailNewUser = defaults.eMailNewUser
        var eMailNewDiscussions = defaults.eMailNewDiscussions
        var eMailNewGroupChats = defaults.eMailNewGroupChats
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName consumes a name it matches; on -1 the name is still pending, which is why
            // the unknown branch skips both the name and the value.
            when (reader.selectName(options)) {
                0 -> eMailMutualMatch = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("eMailMutualMatch", "EMailMutualMatch", reader)
                1 -> eMailMessage = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("eMailMessage", "EMailMessage", reader)
                2 -> eMailDaily = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("eMailDaily", "EMailDaily", reader)
                3 -> eMailHotspots = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("eMailHotspots", "EMailHotspots", reader)
                4 -> eMailVarious = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("eMailVarious", "EMailVarious", reader)
                // The key is plural but the property is singular: {"EMailNewUsers":true} sets
                // eMailNewUser.
                5 -> eMailNewUser = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("eMailNewUser", "EMailNewUsers", reader)
                6 -> eMailNewDiscussions = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("eMailNewDiscussions", "EMailNewDiscussions", reader)
                // The Int adapter reads a number, so {"EMailNewGroupChats":1} gives 1, while a
                // JSON true here fails instead of being converted.
                7 -> eMailNewGroupChats = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("eMailNewGroupChats", "EMailNewGroupChats", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace; without it the reader would be left inside this
        // object for whatever parses next.
        reader.endObject()
        return EMailSettings(eMailMutualMatch, eMailMessage, eMailDaily, eMailHotspots,
            eMailVarious, eMailNewUser, eMailNewDiscussions, eMailNewGroupChats)
    }

    override fun toJson(writer: JsonWriter, value_: EMailSettings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("EMailMutualMatch")
        booleanAdapter.toJson(writer, value_.eMailMutualMatch)
        writer.name("EMailMessage")
        booleanAdapter.toJson(writer, value_.eMailMessage)
        writer.name("EMailDaily")
        booleanAdapter.toJson(writer, value_.eMailDaily)
        writer.name("EMailHotspots")
        booleanAdapter.toJson(writer, value_.eMailHotspots)
        writer.name("EMailVarious")
        booleanAdapter.toJson(writer, value_.eMailVarious)
        writer.name("EMailNewUsers")
        booleanAdapter.toJson(writer, value_.eMailNewUser)
        writer.name("EMailNewDiscussions")
        booleanAdapter.toJson(writer, value_.eMailNewDiscussions)
        writer.name("EMailNewGroupChats")
        intAdapter.toJson(writer, value_.eMailNewGroupChats)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EMailSettings)"
}
