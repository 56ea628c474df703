/*
 * Converts SerializedConsent objects to and from a JSON object with twelve integer properties,
 * using Moshi's streaming reader and writer. fromJson reads whatever names appear, in any order,
 * and records in a bit mask which of the twelve were present. If all twelve were present, it calls
 * the primary constructor directly. Otherwise, it reflectively finds the Kotlin defaults
 * constructor once, caches it, and passes the mask so that absent properties take their declared
 * defaults. toJson always writes all twelve properties in a fixed order.
 */
package com.minerel.minerel.database.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Adapter for one SerializedConsent per JSON object. A JSON null or a non-object input makes the
 * reader throw rather than return null.
 */
class SerializedConsentJsonAdapter(moshi: Moshi) : JsonAdapter<SerializedConsent>() {
    /**
     * The position of each name in this list is the index that selectName returns, so the when
     * branches in fromJson must stay in the same order as this list.
     */
    private val options = JsonReader.Options.of(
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
        "Serious"
    )

    /**
     * One Int adapter is shared by all twelve properties, because every property has the same
     * type.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, setOf(), "MSPhotoDNA")

    @Volatile
    private var constructorRef: Constructor<SerializedConsent>? = null

    override fun fromJson(reader: JsonReader): SerializedConsent {
        // These zeros are only placeholders. When a property is absent, its mask bit stays set and
        // the defaults constructor ignores the value passed in that slot.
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
        // Each set bit marks a property that was absent and keeps its default value
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index in options, or -1 for an unknown name. It does
            // not consume an unknown name, which is why the -1 branch must skip it.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws instead of falling back to the default. A
                    // repeated name overwrites the earlier value, and clearing its bit again has
                    // no further effect.
                    MSPhotoDNA = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("MSPhotoDNA", "MSPhotoDNA", reader)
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
                    // Unknown properties are tolerated: both the name and its whole value,
                    // including nested objects or arrays, are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Only the low twelve bits are used. They are all clear exactly when every property was
        // read. For example, if only "Cookies" is missing, bit 0x400 stays set and mask0 is
        // 0xfffff400. The values then differ, so control falls through to the reflective path.
        if (mask0 == 0xfffff000.toInt()) {
            return SerializedConsent(
                MSPhotoDNA = MSPhotoDNA!!,
                appCenter = AppCenter!!,
                firebase = Firebase!!,
                googleAdsPerso = GoogleAdsPerso!!,
                getIPIntel = GetIPIntel!!,
                USTransfer = USTransfer!!,
                minerelGeneral = MinerelGeneral!!,
                minerelAutomated = MinerelAutomated!!,
                sensitive = Sensitive!!,
                geolocation = Geolocation!!,
                cookies = Cookies!!,
                serious = Serious!!
            )
        }

        // Some properties were missing: use the synthetic defaults constructor
        val localConstructor: Constructor<SerializedConsent> = this.constructorRef
            ?: SerializedConsent::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The arguments must match the lookup signature: twelve values, then the mask as the
        // thirteenth Int, then null for the marker parameter. Values unboxed from Int? cannot be
        // null here, because every read branch rejects null.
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
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: SerializedConsent?) {
        // This adapter does not write null. Callers who need null must wrap it with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // Every property is written, including ones whose value equals a default. Output therefore
        // always has all twelve names, and reading it back takes the direct constructor path.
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

    override fun toString(): String = "GeneratedJsonAdapter(SerializedConsent)"
}
