/*
 * Moshi adapter that turns a JSON object into APIResponseSquads and back, delegating the Model
 * list to a List<SquadSuggestion> adapter. Reading is one pass over the object's names. Model goes
 * through the constructor, while Code, ServerProcessingTime and Version are assigned onto the
 * built object afterwards. Writing emits the four names in a fixed order. Only the cached
 * reflective constructor persists across calls.
 */
package com.minerel.minerel.database

import com.minerel.minerel.database.models.SquadSuggestion
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class APIResponseSquadsJsonAdapter(moshi: Moshi) : JsonAdapter<APIResponseSquads>() {
    /**
     * The index order here fixes the numbers matched in fromJson's when, so reordering names
     * without the branches would swap fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "Model", 
            "Code", 
            "ServerProcessingTime", 
            "Version")
    private val nullableListOfSquadSuggestionAdapter: JsonAdapter<List<SquadSuggestion>?> = moshi.adapter(Types.newParameterizedType(List::class.java, SquadSuggestion::class.java), emptySet(), "Model")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "Code")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "ServerProcessingTime")

    /**
     * Null until a response without Model needs the defaults constructor, then cached so later
     * reads skip the reflection lookup.
     */
    @Volatile
    private var constructorRef: Constructor<APIResponseSquads>? = null

    override fun fromJson(reader: JsonReader): APIResponseSquads {
        var Model: List<SquadSuggestion>? = null
        var Code: Int? = null
        var ServerProcessingTime: Double? = null
        var Version: Int? = null
        // Bit 0 is cleared once Model has been read
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    Model = nullableListOfSquadSuggestionAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                // Code, ServerProcessingTime and Version are non-null: a null result throws via
                // Util.unexpectedNull rather than being stored.
                1 -> Code = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("Code", "Code", reader)
                2 -> ServerProcessingTime = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ServerProcessingTime", "ServerProcessingTime", reader)
                3 -> Version = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("Version", "Version", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // mask0 equals -2 only when Model was read; otherwise it is still -1, and bit 0 tells the
        // defaults constructor to use Model's default value.
        val result: APIResponseSquads = if (mask0 == 1.inv()) {
            APIResponseSquads(
                    Model = Model
            )
        } else {
            // Missing parameters are filled in by the synthetic defaults constructor
            val localConstructor: Constructor<APIResponseSquads> = this.constructorRef
                    ?: APIResponseSquads::class.java.getDeclaredConstructor(List::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the defaults constructor's signature: Model, the mask and a null
            // marker.
            localConstructor.newInstance(Model, mask0, null)
        }
        // Missing scalars leave the constructed object's values untouched; present ones overwrite
        // them.
        return result.apply {
            this.code = Code ?: this.code
            this.serverProcessingTime = ServerProcessingTime ?: this.serverProcessingTime
            this.version = Version ?: this.version
        }
    }

    /**
     * Throws for a null value instead of writing JSON null; a nullSafe() wrapper handles that
     * case.
     */
    override fun toJson(writer: JsonWriter, value_: APIResponseSquads?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Model")
        nullableListOfSquadSuggestionAdapter.toJson(writer, value_.Model)
        writer.name("Code")
        intAdapter.toJson(writer, value_.code)
        writer.name("ServerProcessingTime")
        doubleAdapter.toJson(writer, value_.serverProcessingTime)
        writer.name("Version")
        intAdapter.toJson(writer, value_.version)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("APIResponseSquads").append(')')
        }
}
