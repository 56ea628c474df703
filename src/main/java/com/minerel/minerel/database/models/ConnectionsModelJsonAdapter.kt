/*
 * Converts ConnectionsModel to and from a JSON object with keys Messages, Matches, Likes and
 * ComplexMatches, each a list decoded by a list adapter built from the Moshi instance. Matches and
 * Likes share one List<Match> adapter. fromJson clears one bit per key it reads. When all four
 * keys appear it calls the constructor directly; otherwise it hands the mask to the
 * default-arguments constructor, which is looked up by reflection and cached. toJson writes all
 * four keys in a fixed order.
 */
package com.minerel.minerel.database.models

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class ConnectionsModelJsonAdapter(moshi: Moshi) : JsonAdapter<ConnectionsModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("Messages", "Matches", "Likes", "ComplexMatches")
    private val nullableListOfMessageAdapter: JsonAdapter<List<Message>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Message::class.java), emptySet(),
            "Messages")
    private val nullableListOfMatchAdapter: JsonAdapter<List<Match>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Match::class.java), emptySet(),
            "Matches")
    private val nullableListOfComplexMutualMatchAdapter: JsonAdapter<List<ComplexMutualMatch>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ComplexMutualMatch::class.java),
            emptySet(), "ComplexMatches")

    @Volatile
    private var constructorRef: Constructor<ConnectionsModel>? = null

    override fun fromJson(reader: JsonReader): ConnectionsModel {
        var messages: List<Message>? = null
        var matches: List<Match>? = null
        var likes: List<Match>? = null
        var complexMatches: List<ComplexMutualMatch>? = null
        // Each set bit marks a property that keeps its default value
        var _mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // No unexpectedNull check applies to the lists. A JSON null is accepted and
                    // still clears bit 0, so null is passed explicitly rather than the default.
                    messages = nullableListOfMessageAdapter.fromJson(reader)
                    _mask = _mask and 0xfffffffe.toInt()
                }
                1 -> {
                    matches = nullableListOfMatchAdapter.fromJson(reader)
                    _mask = _mask and 0xfffffffd.toInt()
                }
                2 -> {
                    likes = nullableListOfMatchAdapter.fromJson(reader)
                    _mask = _mask and 0xfffffffb.toInt()
                }
                3 -> {
                    complexMatches = nullableListOfComplexMutualMatchAdapter.fromJson(reader)
                    _mask = _mask and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means bits 0 to 3 were all cleared, so every key appeared at least once. For
        // example, {"Messages":[],"Likes":[]} leaves the mask at 0xfffffffa, with bits 1 and 3
        // still set, and goes to the reflective branch.
        if (_mask == 0xfffffff0.toInt()) {
            return ConnectionsModel(
                messages,
                matches,
                likes,
                complexMatches)
        } else {
            // The parameter types must be the four List properties in declaration order, then the
            // int mask and the marker. getDeclaredConstructor throws NoSuchMethodException if they
            // stop matching ConnectionsModel. The @Volatile field lets other threads see the
            // cached constructor.
            val constructor = constructorRef ?:
                    ConnectionsModel::class.java.getDeclaredConstructor(List::class.java, List::class.java,
                        List::class.java, List::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The trailing null fills the marker parameter. The constructor uses each set mask bit
            // to replace the matching argument with its default.
            return constructor.newInstance(
                messages,
                matches,
                likes,
                complexMatches,
                _mask,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ConnectionsModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Messages")
        nullableListOfMessageAdapter.toJson(writer, value.messages)
        writer.name("Matches")
        nullableListOfMatchAdapter.toJson(writer, value.matches)
        writer.name("Likes")
        nullableListOfMatchAdapter.toJson(writer, value.likes)
        writer.name("ComplexMatches")
        nullableListOfComplexMutualMatchAdapter.toJson(writer, value.complexMatches)
        writer.endObject()
    }

    /**
     * This only labels the adapter for debugging. The capacity argument is just a size hint for
     * the builder.
     */
    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("ConnectionsModel").append(')') }
}
