/*
 * Reads and writes Location as a JSON object with Moshi. fromJson accepts keys in any order and
 * reads each value with the adapter for its type. It records in a bitmask which of the seven
 * fields were seen. It then calls the plain constructor when all seven were present, or else the
 * default-argument constructor, which fills the missing ones from Location's defaults. toJson
 * always writes all seven keys in a fixed order. The reflective constructor is looked up once and
 * kept in a field shared by all later calls.
 */
package com.minerel.minerel.database.models

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class LocationJsonAdapter(moshi: Moshi) : JsonAdapter<Location>() {

    /**
     * The position of each key here is the index selectName returns in fromJson, so 0 is Latitude
     * and 6 is LocalizedPlace; reordering these strings means reordering the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Latitude", "Longitude", "Country", "Place", "State", "GeoID", "LocalizedPlace")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.javaPrimitiveType, emptySet(), "Latitude")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "Country")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "GeoID")

    override fun toString(): String = "GeneratedJsonAdapter(Location)"

    @Volatile
    private var constructorRef: Constructor<Location>? = null

    override fun fromJson(reader: JsonReader): Location {
        var Latitude: Double? = 0.0
        var Longitude: Double? = 0.0
        var Country: String? = null
        var Place: String? = null
        var State: String? = null
        var GeoID: Long? = 0L
        var LocalizedPlace: String? = null
        // Every bit starts set, meaning "use the default". Each field read clears its own bit,
        // from 0x1 for Latitude to 0x40 for LocalizedPlace. A duplicate key clears the same bit
        // again, and the later value wins.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    Latitude = doubleAdapter.fromJson(reader)
                    // A JSON null throws for every field here, since none is nullable; only an
                    // absent key falls back to the default.
                    if (Latitude == null) {
                        throw Util.unexpectedNull("Latitude", "Latitude", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    Longitude = doubleAdapter.fromJson(reader)
                    if (Longitude == null) {
                        throw Util.unexpectedNull("Longitude", "Longitude", reader)
                    }
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    Country = stringAdapter.fromJson(reader)
                    if (Country == null) {
                        throw Util.unexpectedNull("Country", "Country", reader)
                    }
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    Place = stringAdapter.fromJson(reader)
                    if (Place == null) {
                        throw Util.unexpectedNull("Place", "Place", reader)
                    }
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    State = stringAdapter.fromJson(reader)
                    if (State == null) {
                        throw Util.unexpectedNull("State", "State", reader)
                    }
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    GeoID = longAdapter.fromJson(reader)
                    if (GeoID == null) {
                        throw Util.unexpectedNull("GeoID", "GeoID", reader)
                    }
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    LocalizedPlace = stringAdapter.fromJson(reader)
                    if (LocalizedPlace == null) {
                        throw Util.unexpectedNull("LocalizedPlace", "LocalizedPlace", reader)
                    }
                    mask0 = mask0 and 0x40.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing the seven low bits of -1 gives 0xffffff80, so this branch runs only when every
        // key appeared at least once.
        if (mask0 == 0xffffff80.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Location(
                Latitude!!,
                Longitude!!,
                Country!!,
                Place!!,
                State!!,
                GeoID!!,
                LocalizedPlace!!
            )
        } else {
            // Example: input with only Latitude and GeoID leaves mask0 = 0xffffffde. Bits 1–4 and
            // 6 stay set, so this constructor gives Longitude 0.0 and the four strings "",
            // ignoring the values passed for them.
            val localConstructor: Constructor<Location> = this.constructorRef ?:
                Location::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
                        Double::class.javaPrimitiveType, String::class.java, String::class.java,
                        String::class.java, Long::class.javaPrimitiveType, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The arguments are the seven field values in declaration order, then the mask, then
            // null in the marker slot named in the lookup above.
            return localConstructor.newInstance(Latitude, Longitude, Country, Place, State, GeoID,
                    LocalizedPlace, mask0, null)
        }
    }

    /**
     * Writes every field, defaults included, with the same key spelling that fromJson reads; a
     * null Location throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: Location?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Latitude")
        doubleAdapter.toJson(writer, value_.latitude)
        writer.name("Longitude")
        doubleAdapter.toJson(writer, value_.longitude)
        writer.name("Country")
        stringAdapter.toJson(writer, value_.country)
        writer.name("Place")
        stringAdapter.toJson(writer, value_.place)
        writer.name("State")
        stringAdapter.toJson(writer, value_.state)
        writer.name("GeoID")
        longAdapter.toJson(writer, value_.geoID)
        writer.name("LocalizedPlace")
        stringAdapter.toJson(writer, value_.localizedPlace)
        writer.endObject()
    }
}
