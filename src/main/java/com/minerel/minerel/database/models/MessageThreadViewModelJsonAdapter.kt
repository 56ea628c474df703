/*
 * Converts MessageThreadViewModel to and from a JSON object with the keys ThreadMessages and
 * Participants, decoding each value through a list adapter obtained from Moshi. fromJson requires
 * ThreadMessages and treats Participants as optional. An int mask records whether Participants was
 * seen, and that selects between the public constructor and a cached reflective defaults
 * constructor.
 */
package com.minerel.minerel.database.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types.newParameterizedType
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class MessageThreadViewModelJsonAdapter(moshi: Moshi) : JsonAdapter<MessageThreadViewModel>() {
    private val options: Options = Options.of("ThreadMessages", "Participants")

    private val listOfMessageAdapter: JsonAdapter<List<Message>> = moshi.adapter(newParameterizedType(List::class.java, Message::class.java), emptySet(), "ThreadMessages")
    private val nullableListOfSquadMemberAdapter: JsonAdapter<List<SquadMember>?> = moshi.adapter(newParameterizedType(List::class.java, SquadMember::class.java), emptySet(), "Participants")

    @Volatile
    private var constructorRef: Constructor<MessageThreadViewModel>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(MessageThreadViewModel)"
    }

    override fun fromJson(reader: JsonReader): MessageThreadViewModel {
        // Only bit 1 is ever cleared, by Participants. ThreadMessages has no default, so its
        // presence is checked directly rather than through the mask.
        var mask0 = -1
        reader.beginObject()
        var ThreadMessages: List<Message>? = null
        var Participants: List<SquadMember>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is rejected here; an absent key is caught after the
                    // loop by missingProperty.
                    ThreadMessages = listOfMessageAdapter.fromJson(reader)
                    if (ThreadMessages == null) {
                        throw unexpectedNull("ThreadMessages", "ThreadMessages", reader)
                    }
                }
                1 -> {
                    Participants = nullableListOfSquadMemberAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffd is -3, every bit set except bit 1, which means Participants was present; both
        // arguments then come from the JSON, and the public constructor is enough.
        if (mask0 == 0xfffffffd.toInt()) {
            // This check runs on both paths because the loop only rejects an explicit null, not an
            // absent key.
            if (ThreadMessages == null) {
                throw missingProperty("ThreadMessages", "ThreadMessages", reader)
            }
            return MessageThreadViewModel(ThreadMessages, Participants)
        } else {
            // This path runs when Participants was absent: mask0 is still -1 with bit 1 set, so
            // the defaults constructor uses the declared default of null for participants.
            val localConstructor = constructorRef ?: run {
                // The signature is both List parameters, then the Int mask, then the marker class.
                MessageThreadViewModel::class.java.getDeclaredConstructor(List::class.java,
                    List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            }
            if (ThreadMessages == null) {
                throw missingProperty("ThreadMessages", "ThreadMessages", reader)
            }
            // The trailing null fills the marker slot, and Participants, still null here, is
            // replaced by the default that the set mask bit selects.
            return localConstructor.newInstance(ThreadMessages, Participants, mask0, null)
        }
    }

    /**
     * Writes both keys. A null participants list goes out as JSON null, subject to the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: MessageThreadViewModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ThreadMessages")
        listOfMessageAdapter.toJson(writer, value_.threadMessages)
        writer.name("Participants")
        nullableListOfSquadMemberAdapter.toJson(writer, value_.participants)
        writer.endObject()
    }
}
