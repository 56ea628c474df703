/*
 * Converts APIToken to and from a JSON object with the keys "UserID", "Token" and "Expiration",
 * passing each value to a Moshi adapter obtained once per instance. While reading, a bitmask
 * records which keys appeared. If all three keys appear, the primary constructor is called
 * directly. Otherwise Kotlin's default-argument constructor is found by reflection, cached and
 * given the mask, so absent fields take their declared defaults.
 */
package com.minerel.minerel.database.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

@Suppress("unused")
class APITokenJsonAdapter(moshi: Moshi) : JsonAdapter<APIToken>() {
    /**
     * This is set on the first read that lacks a key; it is volatile so that a reference stored by
     * one thread is visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<APIToken>? = null
    /**
     * The indexes match the branches in fromJson (0 UserID, 1 Token, 2 Expiration), and any other
     * key selects -1.
     */
    private val options = JsonReader.Options.of("UserID", "Token", "Expiration")
    private val longAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "UserID")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "Token")
    private val nullableDateAdapter = moshi.adapter<Date>(Date::class.java, emptySet(), "Expiration")

    override fun fromJson(reader: JsonReader): APIToken {
        var UserID = 0L
        var Token: String? = null
        var Expiration: Date? = null
        // Bits stay set for fields absent from the JSON
        var mask0 = -1

        with(reader) {
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> {
                        // A JSON null here throws instead of falling back to the default of 0 or
                        // "".
                        UserID = longAdapter.fromJson(this) ?: throw Util.unexpectedNull("UserID", "UserID", this)
                        mask0 = mask0 and 0x1.inv()
                    }
                    1 -> {
                        Token = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("Token", "Token", this)
                        mask0 = mask0 and 0x2.inv()
                    }
                    2 -> {
                        // An explicit null is accepted and still counts as present, so it clears
                        // bit 0x4.
                        Expiration = nullableDateAdapter.fromJson(this)
                        mask0 = mask0 and 0x4.inv()
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
        }

        // Clearing 0x1, 0x2 and 0x4 from -1 gives -8, which means every key was read, so Token
        // cannot be null here.
        if (mask0 == -8) {
            return APIToken(UserID, Token as String, Expiration)
        }
        // Some fields are missing; use the constructor that fills in their defaults.
        val localConstructor: Constructor<APIToken> = this.constructorRef
            ?: APIToken::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                String::class.java,
                Date::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Example: a JSON object holding only "Token" leaves mask0 = -1 & ~0x2 = -3, so set bits
        // 0x1 and 0x4 make the constructor use userID 0 and expiration null.
        return localConstructor.newInstance(UserID, Token, Expiration, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: APIToken?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.apply {
            name("UserID")
            longAdapter.toJson(this, value.userID)
            name("Token")
            stringAdapter.toJson(this, value.token)
            name("Expiration")
            nullableDateAdapter.toJson(this, value.expiration)
            endObject()
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(APIToken)"
}
