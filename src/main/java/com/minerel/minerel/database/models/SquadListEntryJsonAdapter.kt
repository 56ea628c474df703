/*
 * Converts SquadListEntry to and from JSON whose keys are the one-letter names A, B and C.
 * fromJson reads values in any order into locals and tracks which defaultable fields arrived in a
 * bit mask. It uses the plain constructor when both A and C were read, or otherwise a cached
 * reflective defaults constructor. B is required on both paths. toJson writes all three keys in
 * order.
 */
package com.minerel.minerel.database.models

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class SquadListEntryJsonAdapter(moshi: Moshi) : JsonAdapter<SquadListEntry>() {

    /**
     * Reflectively found defaults constructor, cached after its first use and visible across
     * threads.
     */
    @Volatile
    private var constructorRef: Constructor<SquadListEntry>? = null

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java, emptySet(), "SquadID")

    /**
     * Indexes 0, 1 and 2 map to SquadID, SquadMembers and IsConversation; reordering these names
     * breaks the when below.
     */
    private val options  = JsonReader.Options.of("A", "B", "C")


    /**
     * Built from a List<SquadMember> parameterized type, so each element decodes as SquadMember.
     */
    private val listOfSquadMemberAdapter = moshi.adapter<List<SquadMember>>(
        Types.newParameterizedType(List::class.java, SquadMember::class.java), emptySet(), "SquadMembers")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "IsConversation")

    override fun fromJson(reader: JsonReader): SquadListEntry {
        var squadId = 0L
               var squadMembers: List<SquadMember>? = null
      var isConversation = 0
        // Each defaultable property read clears its bit; bits still set mark properties that take their defaults
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                                       squadId = longAdapter.fromJson(reader)?:throw Util.unexpectedNull("SquadID", "A", reader)
                    mask = mask and 1.inv()
                }
                // SquadMembers has no default, so it gets no bit. A JSON null throws here, and a
                // missing key is caught after the loop.
                1 -> squadMembers = listOfSquadMemberAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("SquadMembers", "B", reader)
                2 -> {
                                       isConversation = intAdapter.fromJson(reader)?:throw Util.unexpectedNull("IsConversation", "C", reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        // -6 is -1 with bits 0 and 2 cleared, meaning A and C were both read, while bit 1 is never
        // touched. With only B present, the mask stays -1 and the reflective branch is taken.
        return if (mask == -6) {
            SquadListEntry(
                SquadID = squadId,
                SquadMembers = squadMembers ?: throw Util.missingProperty("SquadMembers", "B", reader),
                                   IsConversation = isConversation)
        } else {
            // The parameter list is long, List, int, then the int mask and the marker.
            val localConstructor: Constructor<SquadListEntry> = this.constructorRef ?:
            SquadListEntry::class.java.getDeclaredConstructor(
                                   Long::class.javaPrimitiveType,List::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // A missing B throws before construction on this branch too.
            localConstructor.newInstance(
                                   squadId,squadMembers
                                      ?: throw Util.missingProperty("SquadMembers", "B", reader),
                isConversation,
                mask,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SquadListEntry?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("A")
                   longAdapter.toJson(writer, value.SquadID)
        writer.name("B")
        listOfSquadMemberAdapter.toJson(writer, value.SquadMembers)
        writer.name("C")
                  intAdapter.toJson(writer, value.IsConversation)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SquadListEntry)"
}
