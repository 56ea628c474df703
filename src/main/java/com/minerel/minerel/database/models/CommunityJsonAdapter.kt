/*
 * Converts Community to and from JSON objects keyed A1 through B2, the names set by the Json
 * annotations on the data class. Reading walks the object once, matches each key against options
 * by index and records in a bit mask which keys were seen. That mask decides between the plain
 * constructor and a reflective call to the synthetic defaults constructor, which is cached in
 * constructorRef. Writing emits all eleven keys in a fixed order. Non-null fields reject an
 * explicit JSON null, while an absent key falls back to the data class default.
 */
package com.minerel.minerel.database.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class CommunityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Community>() {
    /**
     * Positions in this list are the indices that selectName returns, so the when branches in
     * fromJson depend on this order. Adding a key means appending it here and adding a matching
     * branch and mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("A1", "A2", "A3", "A4", "A5", "A6",
            "A7", "A8", "A9", "B1", "B2")
    /**
     * The last argument only names the property in error messages. stringAdapter and intAdapter
     * are shared by several properties even though each names only one.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet<Annotation>(), "ID")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet<Annotation>(), "Name")
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
            emptySet<Annotation>(), "Latitude")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet<Annotation>(), "JoinCondition")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet<Annotation>(), "JoinParameter")
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java,
            emptySet<Annotation>(), "CreationDate")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet<Annotation>(), "ExpirationTimeInMinutes")

    /**
     * It is volatile so that a constructor found by one thread is seen by others. It is only
     * looked up when some key was missing.
     */
    @Volatile
    private var constructorRef: Constructor<Community>? = null

    override fun fromJson(reader: JsonReader): Community {
        // ID and the two Int counts start at 0 rather than null because they feed primitive
        // parameters of the reflective constructor. Those parameters cannot take null even when
        // the mask says to use the default.
        var ID: Long? = 0L
        var Name: String? = null
        var Description: String? = null
        var MemberDesignation: String? = null
        var Latitude: Float? = null
        var Longitude: Float? = null
        var JoinCondition: Int? = null
        var JoinParameter: String? = null
        var CreationDate: Date? = null
        var ExpirationTimeInMinutes: Int? = 0
        var Suggested: Int? = 0
        // All 32 bits start set. Each key that is read clears its own bit, and the bits still set
        // tell the defaults constructor which parameters to fill in.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed whole so the reader stays positioned at the next
                    // name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    ID = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ID", "A1",
                            reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    Name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Name", "A2",
                            reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    Description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Description",
                            "A3", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    MemberDesignation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("MemberDesignation",
                            "A4", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    Latitude = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    Longitude = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    JoinCondition = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    JoinParameter = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    CreationDate = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    ExpirationTimeInMinutes = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ExpirationTimeInMinutes", "B1", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    Suggested = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Suggested", "B2", reader)
                    mask0 = mask0 and 0x400.inv()
                }
            }
        }
        reader.endObject()
        // When all eleven keys were read, the low eleven bits are clear: -1 with 0x7FF cleared
        // gives 0xFFFFF800, and the values go straight to the constructor.
        if (mask0 == 0xfffff800.toInt()) {
            return Community(
                    ID!!,
                    Name!!,
                    Description!!,
                    MemberDesignation!!,
                    Latitude,
                    Longitude,
                    JoinCondition,
                    JoinParameter,
                    CreationDate,
                    ExpirationTimeInMinutes!!,
                    Suggested!!
            )
        } else {
            // A missing key, such as B2, leaves its bit 0x400 set, giving mask 0xFFFFFC00, so the
            // synthetic constructor uses the default of 0 for Suggested. Its signature is the
            // eleven parameter types plus an int mask and a marker, and the marker is passed as
            // null.
            @Suppress("LocalVariableName")
            val localConstructorRef = this.constructorRef
            return (localConstructorRef ?: Community::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java,
                    String::class.java, String::class.java, Float::class.javaObjectType, Float::class.javaObjectType,
                    Int::class.javaObjectType, String::class.java, Date::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }).newInstance(
                    ID,
                    Name,
                    Description,
                    MemberDesignation,
                    Latitude,
                    Longitude,
                    JoinCondition,
                    JoinParameter,
                    CreationDate,
                    ExpirationTimeInMinutes,
                    Suggested,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(
            writer: JsonWriter,
            value_: Community?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("A1")
        longAdapter.toJson(writer, value_.ID)
        writer.name("A2")
        stringAdapter.toJson(writer, value_.Name)
        writer.name("A3")
        stringAdapter.toJson(writer, value_.Description)
        writer.name("A4")
        stringAdapter.toJson(writer, value_.MemberDesignation)
        // Null Latitude and the other nullable fields are written as JSON null values. The
        // writer's serializeNulls setting decides whether those names appear in the output.
        writer.name("A5")
        nullableFloatAdapter.toJson(writer, value_.Latitude)
        writer.name("A6")
        nullableFloatAdapter.toJson(writer, value_.Longitude)
        writer.name("A7")
        nullableIntAdapter.toJson(writer, value_.JoinCondition)
        writer.name("A8")
        nullableStringAdapter.toJson(writer, value_.JoinParameter)
        writer.name("A9")
        nullableDateAdapter.toJson(writer, value_.CreationDate)
        writer.name("B1")
        intAdapter.toJson(writer, value_.ExpirationTimeInMinutes)
        writer.name("B2")
        intAdapter.toJson(writer, value_.Suggested)
        writer.endObject()
    }

    /**
     * Gives a readable name when the adapter shows up in Moshi error messages or logs.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(${"Community"})"
    }
}
