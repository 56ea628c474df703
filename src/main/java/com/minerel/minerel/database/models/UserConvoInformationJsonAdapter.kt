/*
 * Converts UserConvoInformation objects to and from JSON objects whose 25 keys run "A1" to "A25",
 * using one shared Int adapter and one shared String adapter for the values. fromJson reads keys
 * in any order into local variables and clears one bit of a mask for each key it finds. When every
 * key was present, it calls the constructor directly. Otherwise it calls Kotlin's synthetic
 * defaults constructor by reflection and passes that mask, so absent properties take their
 * declared defaults. toJson always writes all 25 keys in one fixed order. The only state kept
 * between calls is the cached reflective constructor.
 */
package com.minerel.minerel.database.models

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class UserConvoInformationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserConvoInformation>() {
    /**
     * The position of each name in this list is the index that selectName returns in fromJson, so
     * index 0 is "A1" and index 24 is "A25"; reordering or inserting a name would shift every case
     * in the when block.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("A1", "A2", "A3", "A4", "A5",
        "A6", "A7", "A8", "A9", "A10", "A11", "A12", "A13", "A14", "A15", "A16", "A17", "A18",
        "A19", "A20", "A21", "A22", "A23", "A24", "A25")

    /**
     * All Int properties share this adapter; the name passed here is only the first property that
     * uses it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
        emptySet(), "MyOrientation")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "TheirLocation")

    @Volatile
    private var constructorRef: Constructor<UserConvoInformation>? = null

    override fun fromJson(reader: JsonReader): UserConvoInformation {
        // The Int locals start at 0 rather than null, so the reflective path never passes null for
        // a primitive parameter. The value 0 is only a placeholder; when a key is absent, its mask
        // bit stays set and the constructor applies its own default.
        var myOrientation: Int? = 0
        var myGender: Int? = 0
        var myMaritalStatus: Int? = 0
        var premiumUser: Int? = 0
        var verifiedUser: Int? = 0
        var acceptedTerms: Int? = 0
        var theirOrientation: Int? = 0
        var theirGender: Int? = 0
        var theirAge: Int? = 0
        var theirTimeZone: Int? = 0
        var theirMaritalStatus: Int? = 0
        // The String locals stay null when their key is absent, and the mask bit then tells the
        // defaults constructor to replace that null.
        var theirLocation: String? = null
        var theirUsername: String? = null
        var theirDisplayname: String? = null
        var theirPic: String? = null
        var myProfileLength: Int? = 0
        var myMemberSinceDays: Int? = 0
        var theirMemberSinceDays: Int? = 0
        var distanceInMiles: Int? = 0
        var onlineStatus: Int? = 0
        var isSafeConvo: Int? = 0
        var onlyOneMessage: Int? = 0
        var messageAllowed: Int? = 0
        var audioCallingEnabled: Int? = 0
        var videoCallingEnabled: Int? = 0
        // All 32 bits start set, and each case below clears only its own bit, so a set bit means
        // the matching key was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of a name in options, or -1 for any name not listed
            // there.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be consumed, or the next hasNext/selectName
                    // would read the unknown value as if it were a name.
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails here even for a property with a default, because
                    // only an absent key leaves the mask bit set. If a key appears twice, the
                    // later value overwrites the earlier one, and clearing the bit again changes
                    // nothing.
                    myOrientation = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("MyOrientation", "A1", reader)
                    mask0 = mask0 and 0x000001.inv()
                }
                1 -> {
                    myGender = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("MyGender", "A2", reader)
                    mask0 = mask0 and 0x000002.inv()
                }
                2 -> {
                    myMaritalStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("MyMaritalStatus", "A3", reader)
                    mask0 = mask0 and 0x000004.inv()
                }
                3 -> {
                    premiumUser = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("PremiumUser", "A4", reader)
                    mask0 = mask0 and 0x000008.inv()
                }
                4 -> {
                    verifiedUser = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("VerifiedUser", "A5", reader)
                    mask0 = mask0 and 0x000010.inv()
                }
                5 -> {
                    acceptedTerms = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("AcceptedTerms", "A6", reader)
                    mask0 = mask0 and 0x000020.inv()
                }
                6 -> {
                    theirOrientation = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("TheirOrientation", "A7", reader)
                    mask0 = mask0 and 0x000040.inv()
                }
                7 -> {
                    theirGender = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("TheirGender", "A8", reader)
                    mask0 = mask0 and 0x000080.inv()
                }
                8 -> {
                    theirAge = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("TheirAge", "A9", reader)
                    mask0 = mask0 and 0x000100.inv()
                }
                9 -> {
                    theirTimeZone = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("TheirTimeZone", "A10", reader)
                    mask0 = mask0 and 0x000200.inv()
                }
                10 -> {
                    theirMaritalStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("TheirMaritalStatus", "A11", reader)
                    mask0 = mask0 and 0x000400.inv()
                }
                11 -> {
                    // Strings go through stringAdapter, and as with the Int keys, a JSON null for
                    // "A12" throws instead of falling back to a default.
                    theirLocation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("TheirLocation", "A12", reader)
                    mask0 = mask0 and 0x000800.inv()
                }
                12 -> {
                    theirUsername = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("TheirUsername", "A13", reader)
                    mask0 = mask0 and 0x001000.inv()
                }
                13 -> {
                    theirDisplayname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("TheirDisplayname", "A14", reader)
                    mask0 = mask0 and 0x002000.inv()
                }
                14 -> {
                    theirPic = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("TheirPic", "A15", reader)
                    mask0 = mask0 and 0x004000.inv()
                }
                15 -> {
                    myProfileLength = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("MyProfileLength", "A16", reader)
                    mask0 = mask0 and 0x008000.inv()
                }
                16 -> {
                    myMemberSinceDays = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("MyMemberSinceDays", "A17", reader)
                    mask0 = mask0 and 0x010000.inv()
                }
                17 -> {
                    theirMemberSinceDays = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("TheirMemberSinceDays", "A18", reader)
                    mask0 = mask0 and 0x020000.inv()
                }
                18 -> {
                    distanceInMiles = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("DistanceInMiles", "A19", reader)
                    mask0 = mask0 and 0x040000.inv()
                }
                19 -> {
                    onlineStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("OnlineStatus", "A20", reader)
                    mask0 = mask0 and 0x080000.inv()
                }
                20 -> {
                    isSafeConvo = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("IsSafeConvo", "A21", reader)
                    mask0 = mask0 and 0x100000.inv()
                }
                21 -> {
                    onlyOneMessage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("OnlyOneMessage", "A22", reader)
                    mask0 = mask0 and 0x200000.inv()
                }
                22 -> {
                    messageAllowed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("MessageAllowed", "A23", reader)
                    mask0 = mask0 and 0x400000.inv()
                }
                23 -> {
                    audioCallingEnabled = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("AudioCallingEnabled", "A24", reader)
                    mask0 = mask0 and 0x800000.inv()
                }
                24 -> {
                    videoCallingEnabled = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("VideoCallingEnabled", "A25", reader)
                    // Bit 24 is the last one used, so bits 0 through 24 (0x1FFFFFF) are the full
                    // set that the 25 keys can clear.
                    mask0 = mask0 and 0x1000000.inv()
                }
            }
        }
        reader.endObject()
        // Starting from -1 (0xFFFFFFFF) and clearing bits 0 to 24 leaves only the top seven bits,
        // 0xFE000000, so equality holds only when every key was read. For example, if "A12" is
        // missing, bit 0x800 stays set, the mask becomes 0xFE000800, and the else branch runs. The
        // !! below cannot fail on this path, because each variable was assigned a non-null value.
        if (mask0 == 0xfe000000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return UserConvoInformation(
                MyOrientation = myOrientation!!,
                MyGender = myGender!!,
                MyMaritalStatus = myMaritalStatus!!,
                PremiumUser = premiumUser!!,
                VerifiedUser = verifiedUser!!,
                AcceptedTerms = acceptedTerms!!,
                TheirOrientation = theirOrientation!!,
                TheirGender = theirGender!!,
                TheirAge = theirAge!!,
                TheirTimeZone = theirTimeZone!!,
                TheirMaritalStatus = theirMaritalStatus!!,
                TheirLocation = theirLocation!!,
                TheirUsername = theirUsername!!,
                TheirDisplayname = theirDisplayname!!,
                TheirPic = theirPic!!,
                MyProfileLength = myProfileLength!!,
                MyMemberSinceDays = myMemberSinceDays!!,
                TheirMemberSinceDays = theirMemberSinceDays!!,
                DistanceInMiles = distanceInMiles!!,
                OnlineStatus = onlineStatus!!,
                IsSafeConvo = isSafeConvo!!,
                OnlyOneMessage = onlyOneMessage!!,
                MessageAllowed = messageAllowed!!,
                AudioCallingEnabled = audioCallingEnabled!!,
                VideoCallingEnabled = videoCallingEnabled!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor to apply default argument
            // values
            val localConstructor: Constructor<UserConvoInformation> = this.constructorRef ?:
            UserConvoInformation::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // The lookup result is stored only after getDeclaredConstructor succeeds. If no
                // constructor matches these parameter types, the lookup throws and nothing is
                // cached.
                this.constructorRef = it
            }
            // The arguments follow the Kotlin defaults-constructor layout: the 25 values in
            // declaration order, then the mask whose set bits select defaults, then null for the
            // marker parameter. Boxed Ints are unboxed by reflection, which is why the Int locals
            // must not be null here.
            return localConstructor.newInstance(
                myOrientation,
                myGender,
                myMaritalStatus,
                premiumUser,
                verifiedUser,
                acceptedTerms,
                theirOrientation,
                theirGender,
                theirAge,
                theirTimeZone,
                theirMaritalStatus,
                theirLocation,
                theirUsername,
                theirDisplayname,
                theirPic,
                myProfileLength,
                myMemberSinceDays,
                theirMemberSinceDays,
                distanceInMiles,
                onlineStatus,
                isSafeConvo,
                onlyOneMessage,
                messageAllowed,
                audioCallingEnabled,
                videoCallingEnabled,
                mask0,
                null
            )
        }
    }

    /**
     * Moshi calls toJson with a nullable value, but this adapter rejects null outright; callers
     * that need JSON null must use a nullSafe wrapper around it.
     */
    override fun toJson(writer: JsonWriter, value_: UserConvoInformation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every property is written unconditionally in declaration order with its "A" key. The
        // output therefore always has all 25 keys, and fromJson reading it back always takes the
        // direct-constructor path.
        writer.beginObject()
        writer.name("A1")
        intAdapter.toJson(writer, value_.MyOrientation)
        writer.name("A2")
        intAdapter.toJson(writer, value_.MyGender)
        writer.name("A3")
        intAdapter.toJson(writer, value_.MyMaritalStatus)
        writer.name("A4")
        intAdapter.toJson(writer, value_.PremiumUser)
        writer.name("A5")
        intAdapter.toJson(writer, value_.VerifiedUser)
        writer.name("A6")
        intAdapter.toJson(writer, value_.AcceptedTerms)
        writer.name("A7")
        intAdapter.toJson(writer, value_.TheirOrientation)
        writer.name("A8")
        intAdapter.toJson(writer, value_.TheirGender)
        writer.name("A9")
        intAdapter.toJson(writer, value_.TheirAge)
        writer.name("A10")
        intAdapter.toJson(writer, value_.TheirTimeZone)
        writer.name("A11")
        intAdapter.toJson(writer, value_.TheirMaritalStatus)
        writer.name("A12")
        // Passing a null String here would write JSON null for "A12", and fromJson would then
        // throw on that key rather than apply a default.
        stringAdapter.toJson(writer, value_.TheirLocation)
        writer.name("A13")
        stringAdapter.toJson(writer, value_.TheirUsername)
        writer.name("A14")
        stringAdapter.toJson(writer, value_.TheirDisplayname)
        writer.name("A15")
        stringAdapter.toJson(writer, value_.TheirPic)
        writer.name("A16")
        intAdapter.toJson(writer, value_.MyProfileLength)
        writer.name("A17")
        intAdapter.toJson(writer, value_.MyMemberSinceDays)
        writer.name("A18")
        intAdapter.toJson(writer, value_.TheirMemberSinceDays)
        writer.name("A19")
        intAdapter.toJson(writer, value_.DistanceInMiles)
        writer.name("A20")
        intAdapter.toJson(writer, value_.OnlineStatus)
        writer.name("A21")
        intAdapter.toJson(writer, value_.IsSafeConvo)
        writer.name("A22")
        intAdapter.toJson(writer, value_.OnlyOneMessage)
        writer.name("A23")
        intAdapter.toJson(writer, value_.MessageAllowed)
        writer.name("A24")
        intAdapter.toJson(writer, value_.AudioCallingEnabled)
        writer.name("A25")
        intAdapter.toJson(writer, value_.VideoCallingEnabled)
        writer.endObject()
    }

    /**
     * The capacity of 44 only pre-sizes the builder for the short fixed text; a longer result
     * would still be built correctly.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("UserConvoInformation").append(')')
    }
}
