/*
 * Converts Consent to and from a JSON object with twelve integer keys. fromJson matches each key
 * to an index in options, reads the value with the shared Int adapter and clears that index's bit
 * in a mask. Once the object closes, the mask decides whether Consent is built with its plain
 * constructor or with the reflective defaults constructor, which is looked up once and cached in
 * constructorRef. toJson writes all twelve keys in the same fixed order.
 */
package com.minerel.minerel.database.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConsentJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Consent>() {

    /**
     * Each name's position is both the index selectName returns and the bit cleared in fromJson,
     * so reordering this list must be matched in both places.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "MSPhotoDNA",
            "AppCenter",
            "Firebase",
            "GoogleAdsPerso",
            "GetIPIntel",
            "USTransfer",
            "MinerelGeneral",
            "MinerelAutomated",
            "Sensitive",
            "Geolocation",
            "Cookies",
            "Serious")

    /**
     * One Int adapter serves all twelve fields, even though it is requested under the first
     * field's name.
     */
    private val intAdapter : JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "MSPhotoDNA")

    /**
     * This is filled on the first object that lacks a key. Volatile lets other threads see the
     * cached constructor, and a race at worst looks it up twice.
     */
    @Volatile
    private var constructorRef: Constructor<Consent>? = null

    override fun fromJson(reader: JsonReader): Consent {
        reader.beginObject()
        // These zeros are placeholders. A key that never appears keeps its bit set, and the
        // defaults constructor then ignores the 0 and uses -1.
        var MSPhotoDNA: Int? = 0
        var AppCenter: Int? = 0
        var Firebase: Int? = 0
        var GoogleAdsPerso: Int? = 0
        var GetIPIntel: Int? = 0
        var USTransfer: Int? = 0
        var MinerelGeneral: Int? = 0
        var MinerelAutomated: Int? = 0
        var Sensitive: Int? = 0
        var Geolocation: Int? = 0
        var Cookies: Int? = 0
        var Serious: Int? = 0
        // A cleared bit marks a property that was read from the JSON
        var mask0 = -1

        while (reader.hasNext()) {
            // selectName gives the index of a known key in options, or -1 for any other key.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws a JsonDataException instead of falling back to
                    // -1. A repeated key simply overwrites the earlier value.
                    MSPhotoDNA = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("MSPhotoDNA", "MSPhotoDNA", reader)
                    // Clearing bit 0 turns -1 into 0xFFFFFFFE. Each later case clears the next
                    // bit, up to 0x800 for Serious.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    AppCenter = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("AppCenter", "AppCenter", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    Firebase = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Firebase", "Firebase", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    GoogleAdsPerso = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("GoogleAdsPerso", "GoogleAdsPerso", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    GetIPIntel = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("GetIPIntel", "GetIPIntel", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    USTransfer = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("USTransfer", "USTransfer", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    MinerelGeneral = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("MinerelGeneral", "MinerelGeneral", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    MinerelAutomated = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("MinerelAutomated", "MinerelAutomated", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    Sensitive = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Sensitive", "Sensitive", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    Geolocation = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Geolocation", "Geolocation", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    Cookies = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Cookies", "Cookies", reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    Serious = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Serious", "Serious", reader)
                    mask0 = mask0 and 0x800.inv()
                }
                -1 -> {
                    // Unknown keys are skipped, name first and then value, so extra fields in the
                    // JSON are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the low twelve bits are ever cleared, so 0xfffff000 means all twelve keys were
        // read. If only Serious is missing, bit 0x800 stays set, the mask is 0xfffff800 and the
        // else branch runs.
        if (mask0 == 0xfffff000.toInt()) {
            // Every property was present, so the primary constructor can be called directly
            return Consent(
                    MSPhotoDNA = MSPhotoDNA as Int,
                    appCenter = AppCenter as Int,
                    firebase = Firebase as Int,
                    googleAdsPerso = GoogleAdsPerso as Int,
                    getIPIntel = GetIPIntel as Int,
                    USTransfer = USTransfer as Int,
                    minerelGeneral = MinerelGeneral as Int,
                    minerelAutomated = MinerelAutomated as Int,
                    sensitive = Sensitive as Int,
                    geolocation = Geolocation as Int,
                    cookies = Cookies as Int,
                    serious = Serious as Int
            )
        } else {
            // Missing properties take their default values through the synthetic defaults constructor
            val localConstructor: Constructor<Consent> = this.constructorRef ?: Consent::class.java.getDeclaredConstructor(
                    Int::class.java, Int::class.java, Int::class.java, Int::class.java,
                    Int::class.java, Int::class.java, Int::class.java, Int::class.java,
                    Int::class.java, Int::class.java, Int::class.java, Int::class.java,
                    Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The lookup above asks for twelve ints, one int for the mask and the marker type.
            // Each set bit tells the constructor to use that parameter's default. For JSON holding
            // only Firebase: 0 the mask is 0xFFFFFFFB, so firebase becomes 0 and the other eleven
            // become -1.
            return localConstructor.newInstance(
                    MSPhotoDNA,
                    AppCenter,
                    Firebase,
                    GoogleAdsPerso,
                    GetIPIntel,
                    USTransfer,
                    MinerelGeneral,
                    MinerelAutomated,
                    Sensitive,
                    Geolocation,
                    Cookies,
                    Serious,
                    mask0,
                    /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Consent?) {
        // Null is rejected, so callers needing nullable values wrap this adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, including values still at -1, so output from here that is read
        // back by fromJson always takes the direct-constructor branch.
        writer.beginObject()
        writer.name("MSPhotoDNA")
        intAdapter.toJson(writer, value.MSPhotoDNA)
        writer.name("AppCenter")
        intAdapter.toJson(writer, value.appCenter)
        writer.name("Firebase")
        intAdapter.toJson(writer, value.firebase)
        writer.name("GoogleAdsPerso")
        intAdapter.toJson(writer, value.googleAdsPerso)
        writer.name("GetIPIntel")
        intAdapter.toJson(writer, value.getIPIntel)
        writer.name("USTransfer")
        intAdapter.toJson(writer, value.USTransfer)
        writer.name("MinerelGeneral")
        intAdapter.toJson(writer, value.minerelGeneral)
        writer.name("MinerelAutomated")
        intAdapter.toJson(writer, value.minerelAutomated)
        writer.name("Sensitive")
        intAdapter.toJson(writer, value.sensitive)
        writer.name("Geolocation")
        intAdapter.toJson(writer, value.geolocation)
        writer.name("Cookies")
        intAdapter.toJson(writer, value.cookies)
        writer.name("Serious")
        intAdapter.toJson(writer, value.serious)
        writer.endObject()
    }

    override fun toString(): String {
        // This is only a label for logs and debugging and has no effect on reading or writing
        // JSON.
        return "GeneratedJsonAdapter(Consent)"
    }
}
