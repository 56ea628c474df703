/*
 * Converts PasswordResetOptions to and from a JSON object whose keys A to E map to its five Int
 * properties, all of which share one Int adapter. Reading records in a bit mask which keys
 * appeared. If all five appeared, the plain constructor builds the object; otherwise a defaults
 * constructor, found by reflection, fills in the missing ones. Writing always emits all five keys.
 * The only state kept between calls is the cached reflective constructor.
 */
package com.minerel.minerel.database.models

import java.lang.reflect.Constructor
import java.util.Objects
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PasswordResetOptionsJsonAdapter(moshi: Moshi): JsonAdapter<PasswordResetOptions>(){
    /**
     * selectName returns the index into this key list, so the when branches below depend on this
     * order; reordering it would assign values to the wrong properties.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("A", "B", "C", "D", "E")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, kotlin.collections.emptySet(), "ProfilePicCount")

    @Volatile
    private var constructorRef: Constructor<PasswordResetOptions>? = null
    override fun fromJson(reader: JsonReader): PasswordResetOptions {
        var ProfilePicCount: Int? = 0
        var HasResetToken: Int? = 0
        var Verified: Int? = 0
        var AccountOlderThanSixMonths: Int? = 0
        var SignedUpWithFacebook: Int? = 0
        // All 32 bits start set, and each key read clears its own bit, so a set bit among the low
        // five marks a property left to its default.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader positioned at the next
                    // key.
                    reader.skipValue()
                }
                0 -> {
                    // A key seen twice keeps its last value and clears the same bit again.
                    ProfilePicCount = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("ProfilePicCount", "A", reader)

                    mask = mask and 0x1.inv()

                }
                1 -> {
                    HasResetToken = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("HasResetToken", "B", reader)

                    mask = mask and 0x2.inv()

                }
                2 -> {
                    Verified = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("Verified", "C", reader)

                    mask = mask and 0x4.inv()

                }
                3 -> {
                    AccountOlderThanSixMonths = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("AccountOlderThanSixMonths", "D", reader)

                    mask = mask and 0x8.inv()

                }
                4 -> {
                    SignedUpWithFacebook = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("SignedUpWithFacebook", "E", reader)

                    mask = mask and 0x10.inv()

                }
            }
        }
        reader.endObject()
        // 0xFFFFFFE0 is -1 with only the low five bits cleared, meaning every key was present. For
        // example, reading only the A and C keys leaves 0xFFFFFFFA, which takes the else branch.
        if (mask == 0xFFFFFFE0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return PasswordResetOptions(
                    ProfilePicCount!!,
                    HasResetToken!!,
                    Verified!!,
                    AccountOlderThanSixMonths!!,
                    SignedUpWithFacebook!!)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<PasswordResetOptions> = this.constructorRef ?:
                    PasswordResetOptions::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Unread values still hold 0, but for each set mask bit the constructor uses the
            // declared default instead; null fills the trailing marker parameter.
            return localConstructor.newInstance(ProfilePicCount, HasResetToken, Verified, AccountOlderThanSixMonths,
                    SignedUpWithFacebook, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: PasswordResetOptions?) {
        // Objects.requireNonNull throws a NullPointerException with this message for a null value.
        Objects.requireNonNull<PasswordResetOptions>(value,
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Every key is written in fixed order whatever its value, so default zeros appear in the
        // output too.
        writer.name("A")
        intAdapter.toJson(writer, value!!.ProfilePicCount)
        writer.name("B")
        intAdapter.toJson(writer, value.HasResetToken)
        writer.name("C")
        intAdapter.toJson(writer, value.Verified)
        writer.name("D")
        intAdapter.toJson(writer, value.AccountOlderThanSixMonths)
        writer.name("E")
        intAdapter.toJson(writer, value.SignedUpWithFacebook)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PasswordResetOptions)"
}
