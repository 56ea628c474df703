/*
 * Converts GeographicLocation to and from a JSON object whose keys match its property names.
 * fromJson matches each key by index against options and reads the value with one of three shared
 * adapters. It also clears one bit in mask0 for each key it reads. toJson writes all nine keys in
 * a fixed order. When every key was read, the primary constructor is called directly. Otherwise
 * the Kotlin defaults constructor is found once by reflection, kept in constructorRef and given
 * mask0, so the missing properties take their declared defaults.
 */
package com.minerel.minerel.database.models

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class GeographicLocationJsonAdapter(moshi: Moshi) : JsonAdapter<GeographicLocation>() {
    /**
     * The order here sets the index selectName returns. Branch n in fromJson and mask bit 1 shl n
     * use that same position, so reordering one means changing all three.
     */
    private val options = JsonReader.Options.of(
        "Latitude",
        "Longitude",
        "City",
        "State",
        "Country",
        "Location",
        "BackgroundImage",
        "Token",
        "NeedsGDPR"
    )

    /**
     * Shared by Latitude and Longitude, just as stringAdapter serves all five string properties.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, kotlin.collections.emptySet(),
        "Latitude"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(),
        "City"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, kotlin.collections.emptySet(),
        "NeedsGDPR"
    )

    /**
     * Filled the first time a key is missing. Concurrent first calls may each look it up and store
     * it, which is harmless because they find the same constructor. Volatile makes the stored
     * reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<GeographicLocation>? = null
    /**
     * Reads one JSON object. Unknown keys are skipped, and a key that appears twice keeps its last
     * value.
     */
    override fun fromJson(reader: JsonReader): GeographicLocation {
        // Primitives start at 0.0 or false rather than null because newInstance must unbox them
        // even when the key is absent. The set mask bit then makes the constructor ignore the
        // value and use the declared default.
        var Latitude: Double? = 0.0
        var Longitude: Double? = 0.0
        var City: String? = null
        var State: String? = null
        var Country: String? = null
        var Location: String? = null
        var BackgroundImage: String? = null
        var Token: String? = null
        var NeedsGDPR: Boolean? = false

        reader.beginObject()
        // All 32 bits start set. A bit n still set after the loop means key n never appeared.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // -1 means the name is not in options. Skipping both the name and the value
                    // keeps the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    Latitude = doubleAdapter.fromJson(reader)
                    if (Latitude == null) {
                        // An explicit JSON null for a non-null property is rejected here instead
                        // of falling back to its default. Every branch below does the same.
                        throw Util.unexpectedNull("Latitude", "Latitude", reader)
                    }

                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    Longitude = doubleAdapter.fromJson(reader)
                    if (Longitude == null) {
                        throw Util.unexpectedNull("Longitude", "Longitude", reader)
                    }

                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    City = stringAdapter.fromJson(reader)
                    if (City == null) {
                        throw Util.unexpectedNull("City", "City", reader)
                    }

                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    State = stringAdapter.fromJson(reader)
                    if (State == null) {
                        throw Util.unexpectedNull("State", "State", reader)
                    }

                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    Country = stringAdapter.fromJson(reader)
                    if (Country == null) {
                        throw Util.unexpectedNull("Country", "Country", reader)
                    }

                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    Location = stringAdapter.fromJson(reader)
                    if (Location == null) {
                        throw Util.unexpectedNull("Location", "Location", reader)
                    }

                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    BackgroundImage = stringAdapter.fromJson(reader)
                    if (BackgroundImage == null) {
                        throw Util.unexpectedNull("BackgroundImage", "BackgroundImage",
                            reader)
                    }

                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    Token = stringAdapter.fromJson(reader)
                    if (Token == null) {
                        throw Util.unexpectedNull("Token", "Token", reader)
                    }

                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    NeedsGDPR = booleanAdapter.fromJson(reader)
                    if (NeedsGDPR == null) {
                        throw Util.unexpectedNull("NeedsGDPR", "NeedsGDPR", reader)
                    }

                    // Bit 8 is the last one, so exactly the low nine bits track keys.
                    mask0 = mask0 and 0x100.inv()
                }
            }
        }
        reader.endObject()
        // Every field present: primary constructor; otherwise the defaults constructor fills the missing ones
        return if (mask0 == 0xfffffe00.toInt()) {
            // The !! operators cannot fail here, because every cleared bit means that variable was
            // assigned a value already checked non-null.
            GeographicLocation(
                Latitude = Latitude!!,
                Longitude = Longitude!!,
                City = City!!,
                State = State!!,
                Country = Country!!,
                Location = Location!!,
                BackgroundImage = BackgroundImage!!,
                Token = Token!!,
                NeedsGDPR = NeedsGDPR!!
            )
        } else {
            // The parameter list mirrors the synthetic defaults constructor Kotlin generates: the
            // nine properties, an Int bit mask and a marker. For example, with only Latitude and
            // City present, mask0 is 0xFFFFFFFA. Its bits 1 and 3 to 8 then tell the constructor
            // to use defaults for the other seven.
            val localConstructor = constructorRef ?: GeographicLocation::class.java.getDeclaredConstructor(
                Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it
            }
            // The trailing null fills the marker parameter. String variables never read are still
            // null here, but their set bits make the constructor substitute the defaults.
            localConstructor.newInstance(
                Latitude,
                Longitude,
                City,
                State,
                Country,
                Location,
                BackgroundImage,
                Token,
                NeedsGDPR,
                mask0,
                null
            )

        }
    }
    /**
     * Always writes all nine keys in this order. A null value is refused, so writing nullable
     * values requires wrapping this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: GeographicLocation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("Latitude")
        doubleAdapter.toJson(writer, value.Latitude)
        writer.name("Longitude")
        doubleAdapter.toJson(writer, value.Longitude)
        writer.name("City")
        stringAdapter.toJson(writer, value.City)
        writer.name("State")
        stringAdapter.toJson(writer, value.State)
        writer.name("Country")
        stringAdapter.toJson(writer, value.Country)
        writer.name("Location")
        stringAdapter.toJson(writer, value.Location)
        writer.name("BackgroundImage")
        stringAdapter.toJson(writer, value.BackgroundImage)
        writer.name("Token")
        stringAdapter.toJson(writer, value.Token)
        writer.name("NeedsGDPR")
        booleanAdapter.toJson(writer, value.NeedsGDPR)
        writer.endObject()
    }
    /**
     * Yields "GeneratedJsonAdapter(GeographicLocation)"; 47 is only the builder's starting
     * capacity.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(")
        append("GeographicLocation")
        append(')')
    }
}
