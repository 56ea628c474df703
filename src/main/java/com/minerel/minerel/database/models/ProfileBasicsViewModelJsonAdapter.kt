/*
 * Converts ProfileBasicsViewModel to and from a JSON object of nine capitalized keys, reusing one
 * Moshi adapter per value type. toJson writes every key in declaration order. fromJson accepts
 * keys in any order, rejects an explicit null for each non-null property, skips unknown keys and
 * throws if Summary is absent. It records in a bit mask which defaulted properties it saw. When
 * all were seen it calls the primary constructor; otherwise it calls Kotlin's synthetic
 * default-argument constructor through reflection, cached in constructorRef, so missing properties
 * get their declared defaults.
 */
package com.minerel.minerel.database.models

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProfileBasicsViewModelJsonAdapter(moshi: Moshi): JsonAdapter<ProfileBasicsViewModel>() {

    /**
     * A name's index here is the case number selectName returns in fromJson and also fixes its
     * mask bit, index n clearing bit 1 shl n; Summary at index 6 owns bit 0x40, which nothing
     * clears. Reordering these names breaks both.
     */
    private val options = com.squareup.moshi.JsonReader.Options.of(
        "Username",
        "ImageLocation",
        "ImageWidth",
        "ImageHeight",
        "LatLong",
        "UsefulFeedback",
        "Summary",
        "Consents",
        "Location")
    /**
     * One String adapter serves all four String properties; the last argument only names the
     * property in error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "Username")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, kotlin.collections.emptySet(), "ImageWidth")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, kotlin.collections.emptySet(), "UsefulFeedback")
    private val userSummaryAdapter: JsonAdapter<UserSummary> = moshi.adapter(UserSummary::class.java, kotlin.collections.emptySet(), "Summary")
    private val nullableSerializedConsentAdapter: JsonAdapter<SerializedConsent?> = moshi.adapter(SerializedConsent::class.java, kotlin.collections.emptySet(), "Consents")

    override fun toString(): String = buildString(44) { append("GeneratedJsonAdapter(").append("ProfileBasicsViewModel").append(')') }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, model: ProfileBasicsViewModel?) {
        // A null model throws instead of producing JSON null; wrap the adapter with nullSafe() to
        // allow it.
        if (model == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Username")
        stringAdapter.toJson(writer, model.username)
        writer.name("ImageLocation")
        stringAdapter.toJson(writer, model.imageLocation)
        writer.name("ImageWidth")
        intAdapter.toJson(writer, model.imageWidth)
        writer.name("ImageHeight")
        intAdapter.toJson(writer, model.imageHeight)
        writer.name("LatLong")
        stringAdapter.toJson(writer, model.latLong)
        writer.name("UsefulFeedback")
        longAdapter.toJson(writer, model.usefulFeedback)
        writer.name("Summary")
        userSummaryAdapter.toJson(writer, model.summary)
        writer.name("Consents")
        // Consents may be null here; the nullable adapter emits a JSON null, which the writer may
        // drop together with the name when serializeNulls is off.
        nullableSerializedConsentAdapter.toJson(writer, model.consents)
        writer.name("Location")
        stringAdapter.toJson(writer, model.location)
        writer.endObject()
    }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): ProfileBasicsViewModel {
        var username: String? = null
        var imageLocation: String? = null
        // The Int and Long placeholders start at 0, not null, because the synthetic constructor
        // takes primitives and reflection cannot unbox null; a placeholder is ignored whenever its
        // mask bit stays set.
        var imageWidth: Int? = 0
        var imageHeight: Int? = 0

        var latLong: String? = null
        var usefulFeedback: Long? = 0
        var summary: UserSummary? = null
        var consents: SerializedConsent? = null
        var location: String? = null
        // One bit per property with a default value; a cleared bit marks a property read from the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a non-null property throws through
                    // Util.unexpectedNull rather than falling back to the default, and the same
                    // applies to each non-null branch below.
                    username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Username", "Username", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    imageLocation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ImageLocation", "ImageLocation", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    imageWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ImageWidth", "ImageWidth", reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    imageHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ImageHeight", "ImageHeight", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    latLong = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("LatLong", "LatLong", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    usefulFeedback = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("UsefulFeedback", "UsefulFeedback", reader)
                    mask = mask and 0x20.inv()
                }
                // Summary clears no bit because it has no default; its presence is checked only
                // after the loop.
                6 -> summary = userSummaryAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("Summary", "Summary", reader)
                7 -> {
                    // A JSON null is accepted here and still clears the bit, so it counts as
                    // present; the result is null either way.
                    consents = nullableSerializedConsentAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    location = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Location", "Location", reader)
                    mask = mask and 0x100.inv()
                }
                -1 -> {
                    // An unknown name is consumed before its value is skipped, so extra server
                    // fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -448 is -1 with bits 0x1 through 0x20, 0x80 and 0x100 cleared, that is -1 minus 447. Bit
        // 0x40 for Summary stays set, so only a payload containing all eight defaulted keys
        // reaches this branch.
        if (mask == -448) {
            // Every property with a default value was present
            return ProfileBasicsViewModel(
                username = username as String,
                imageLocation = imageLocation as String,
                imageWidth = imageWidth as Int,
                imageHeight = imageHeight as Int,
                latLong = latLong as String,
                usefulFeedback = usefulFeedback as Long,
                summary = summary ?: throw Util.missingProperty("Summary", "Summary", reader),
                consents = consents,
                location = location as String
            )
        }
        // Some properties are missing: use the synthetic constructor that applies the defaults
        val localConstructor: Constructor<ProfileBasicsViewModel> = this.constructorRef
            ?: ProfileBasicsViewModel::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                Long::class.javaPrimitiveType,
                UserSummary::class.java,
                SerializedConsent::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Arguments follow the property order, then the mask, whose set bits make the constructor
        // substitute defaults, then null for the marker. For example, JSON lacking only Location
        // leaves the mask at -448 or 0x100 = -192, so location becomes "" while the parsed values
        // are kept. Bit 0x40 is ignored because Summary has no default.
        return localConstructor.newInstance(
            username,
            imageLocation,
            imageWidth,
            imageHeight,
            latLong,
            usefulFeedback,
            summary ?: throw Util.missingProperty("Summary", "Summary", reader),
            consents,
            location,
            mask,
            null
        )
    }

    @Volatile
    private var constructorRef: Constructor<ProfileBasicsViewModel>? = null

}
