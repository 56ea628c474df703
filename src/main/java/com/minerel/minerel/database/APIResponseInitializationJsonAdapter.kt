package com.minerel.minerel.database

import com.minerel.minerel.database.models.Initialization
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes APIResponseInitialization with the four JSON names model, code,
 * serverProcessingTime and version; names outside that set are skipped on read.
 */
class APIResponseInitializationJsonAdapter(moshi: Moshi) : JsonAdapter<APIResponseInitialization>() {
    /**
     * The index of each name here is the branch number in fromJson, so reordering these strings
     * changes which branch handles which field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Model", "Code", "ServerProcessingTime", "Version")

    private val nullableInitializationAdapter: JsonAdapter<Initialization?> =
        moshi.adapter(Initialization::class.java, emptySet(), "Model")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "Code")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "ServerProcessingTime")

    override fun toString(): String {
        return "GeneratedJsonAdapter(APIResponseInitialization)"
    }

    /**
     * Only model goes through the constructor; code, serverProcessingTime and version are assigned
     * afterwards and keep the object's own values when absent.
     */
    override fun fromJson(reader: JsonReader): APIResponseInitialization {
        reader.beginObject()
        var model: Initialization? = null
        // Bit 0 stays set while model is absent; -1 means "use every default", and clearing bit 0
        // gives -2.
        var mask0 = -1
        var code: Int? = null
        var serverProcessingTime: Double? = null
        var version: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    model = nullableInitializationAdapter.fromJson(reader)
                    // Clearing bit 0 marks model as supplied even when its JSON value is null, so
                    // an explicit null overrides the default.
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    // A JSON null for code fails the read instead of being treated as absent.
                    code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Code", "Code", reader)
                }
                2 -> {
                    serverProcessingTime = doubleAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("ServerProcessingTime", "ServerProcessingTime", reader)
                }
                3 -> {
                    version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Version", "Version", reader)
                }
            }
        }
        reader.endObject()
        // -2 means model was present, so the plain constructor can be called without any default
        // filling.
        return if (mask0 == -2) {
            APIResponseInitialization(
                model
            ).apply {
                this.code = code ?: this.code
                this.serverProcessingTime = serverProcessingTime ?: this.serverProcessingTime
                this.version = version ?: this.version
            }
        } else {
            // When model was absent, the synthetic constructor taking a mask and marker applies
            // the Kotlin default for it; it is looked up once and cached.
            val localConstructor: Constructor<APIResponseInitialization> =
                this.constructorRef ?: APIResponseInitialization::class.java.getDeclaredConstructor(
                    Initialization::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                model,
                mask0,
                null
            ).apply {
                this.code = code ?: this.code
                this.serverProcessingTime = serverProcessingTime ?: this.serverProcessingTime
                this.version = version ?: this.version
            }
        }
    }

    /**
     * A null value throws rather than writing JSON null; every field is always written, model
     * included when null.
     */
    override fun toJson(writer: JsonWriter, value_: APIResponseInitialization?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Model")
        nullableInitializationAdapter.toJson(writer, value_.model)
        writer.name("Code")
        intAdapter.toJson(writer, value_.code)
        writer.name("ServerProcessingTime")
        doubleAdapter.toJson(writer, value_.serverProcessingTime)
        writer.name("Version")
        intAdapter.toJson(writer, value_.version)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<APIResponseInitialization>? = null
}
