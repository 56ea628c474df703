/*
 * Converts SquadSuggestion objects to and from JSON objects keyed by the letters A to G, with
 * TopicCount under "E" and TopicRarity under "D". fromJson reads values into locals and records in
 * a bit mask which defaulted properties appeared. Users is required in every case. The plain
 * constructor is used when all defaulted properties are present; otherwise a cached reflective
 * constructor fills in the defaults. toJson writes all seven properties under the same keys.
 */
package com.minerel.minerel.database.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [SquadSuggestion].
 */
internal class SquadSuggestionJsonAdapter(moshi: Moshi) : JsonAdapter<SquadSuggestion>() {
    /**
     * "E" comes before "D", so index 3 means TopicCount and index 4 means TopicRarity. The when
     * branches and mask bits 0x8 and 0x10 follow this order, not the alphabet.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "A", "B", "C", "E", "D", "F", "G")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "Category")

    /**
     * Built with Types.newParameterizedType so that Moshi resolves an adapter for
     * SquadSuggestionUser elements, not a raw list.
     */
    private val listOfSquadSuggestionUserAdapter: JsonAdapter<List<SquadSuggestionUser>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            SquadSuggestionUser::class.java), emptySet(), "Users")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType, emptySet(), "TopicCount")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType, emptySet(), "ID")

    @Volatile
    private var constructorRef: Constructor<SquadSuggestion>? = null

    override fun fromJson(reader: JsonReader): SquadSuggestion {
        var Category: String? = null
        var Topic: String? = null
        var Users: List<SquadSuggestionUser>? = null
        var TopicCount = 0
        var TopicRarity = 0
        var MaxRange = 0
        var ID: Long = 0
        // Each bit is cleared when the matching defaulted property has been read
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    Category = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "Category", "A", reader)
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    Topic = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "Topic", "B", reader)
                    mask0 = mask0 and 0x2.inv()
                }

                // Users has no default, so it gets no mask bit and 0x4 stays set. A JSON null
                // fails here, while an absent key fails after the object has been read.
                2 -> Users = listOfSquadSuggestionUserAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("Users", "C", reader)

                3 -> {
                    TopicCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "TopicCount", "E", reader)
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    TopicRarity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "TopicRarity", "D", reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    MaxRange = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "MaxRange", "F", reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    ID = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "ID", "G", reader)
                    mask0 = mask0 and 0x40.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value too leaves the reader at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff84 is -1 with bits 0x1, 0x2 and 0x8 through 0x40 cleared, meaning all six
        // defaulted properties were read. For example, input with only "C" and "G" leaves
        // 0xffffffbf, so the reflective path defaults Category, Topic, TopicCount, TopicRarity and
        // MaxRange.
        if (mask0 == 0xffffff84.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return SquadSuggestion(Category as String,
                Topic as String,
                Users ?: throw Util.missingProperty("Users", "C", reader),
                TopicCount,
                TopicRarity,
                MaxRange,
                ID)
        }
        // Some defaulted properties are missing, let the synthetic constructor fill them in
        val localConstructor: Constructor<SquadSuggestion> = this.constructorRef
            ?: SquadSuggestion::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                List::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Users is checked again because this path bypasses the check above. mask0 follows the
        // seven values, matching the Int parameter after the Long in the lookup.
        return localConstructor.newInstance(Category,
            Topic,
            Users ?: throw Util.missingProperty("Users", "C", reader),
            TopicCount,
            TopicRarity,
            MaxRange,
            ID,
            mask0,
            /* DefaultConstructorMarker */ null)
    }

    /**
     * Null throws instead of writing a JSON null; wrap the adapter with nullSafe to allow it.
     */
    override fun toJson(writer: JsonWriter, value: SquadSuggestion?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out as A, B, C, E, D, F, G, mirroring options, so each value maps back to the
        // same property in fromJson.
        writer.beginObject()
        writer.name("A")
        this.stringAdapter.toJson(writer, value.Category)
        writer.name("B")
        this.stringAdapter.toJson(writer, value.Topic)
        writer.name("C")
        this.listOfSquadSuggestionUserAdapter.toJson(writer, value.Users)
        writer.name("E")
        this.intAdapter.toJson(writer, value.TopicCount)
        writer.name("D")
        this.intAdapter.toJson(writer, value.TopicRarity)
        writer.name("F")
        this.intAdapter.toJson(writer, value.MaxRange)
        writer.name("G")
        this.longAdapter.toJson(writer, value.ID)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SquadSuggestion)"
    }
}
