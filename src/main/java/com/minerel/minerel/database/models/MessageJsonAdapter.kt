/*
 * Converts Message objects to and from JSON objects whose keys are short codes such as A, B, SQ,
 * XX and X2, plus QuotedPerson and QuotedText. Reading walks the object once and matches each key
 * against a fixed option table. Each value is decoded with a per-type delegate adapter that Moshi
 * supplies at construction, and one bit of an int mask is cleared for every key seen. After the
 * object closes, the mask decides between calling the primary constructor directly and calling a
 * reflectively found defaults constructor that fills absent parameters from their declared
 * defaults. Writing emits every key in the same fixed order.
 */
package com.minerel.minerel.database.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types.newParameterizedType
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor
import java.util.Date

/**
 * Apart from the cached constructor, the adapter keeps no state between calls, so one instance
 * serves repeated reads and writes; every delegate adapter is requested from Moshi up front,
 * during construction.
 */
class MessageJsonAdapter(moshi: Moshi) : JsonAdapter<Message>() {
    /**
     * selectName returns a key's position in this list, so the when branches in fromJson are keyed
     * by these indexes and bit i of the mask belongs to entry i; for example SQ is index 19 with
     * bit 0x80000, XX is 26 and X2 is 27. Reordering or inserting an entry shifts every later
     * index and must be mirrored in fromJson and in the mask the defaults constructor reads.
     */
    private val options:Options = Options.of(
        "A",
        "B",
        "C",
        "D",
        "E",
        "F",
        "G",
        "H",
        "I",
        "J",
        "K",
        "L",
        "M",
        "N",
        "O",
        "P",
        "Q",
        "R",
        "S",
        "SQ",
        "T",
        "U",
        "V",
        "W",
        "X",
        "Y",
        "XX",
        "X2",
        "QuotedPerson",
        "QuotedText"
    )

    /**
     * One delegate per value type is shared by every property of that type; this long adapter
     * serves A, B, C, H, J and X2. The third argument is a property name Moshi can use when
     * reporting a failed lookup; it is not a JSON key.
     */
    private val longAdapter:JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "ID")
    private val stringAdapter:JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "Text")
    private val booleanAdapter:JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "Bidirectional")
    /**
     * Moshi has no built-in Date adapter, so the Moshi passed in must already have one registered
     * or the moshi.adapter call throws while this adapter is being built.
     */
    private val nullableDateAdapter:JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "SentDate")
    private val intAdapter:JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "SmallThumbnailHeight")
    /**
     * The boxed Int type lets the key R decode a JSON null, unlike intAdapter, which is requested
     * for the primitive int.
     */
    private val nullableIntAdapter:JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "Gender")
    private val nullableListOfSquadMemberAdapter:JsonAdapter<List<SquadMember>?> = moshi.adapter(newParameterizedType(List::class.java, SquadMember::class.java), emptySet(), "SquadMembers")
    private val nullableFloatAdapter:JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "DistanceFromCurrent")
    /**
     * This differs from stringAdapter only in its nullable Kotlin type; both request the same
     * String type from Moshi.
     */
    private val nullableStringAdapter:JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "QuotedPerson")

    @Volatile
    private var constructorRef: Constructor<Message>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(Message)"
    }

    override fun fromJson(reader: JsonReader): Message {
        // -1 sets all 32 bits, and each recognized key clears its own bit, so a bit still set
        // after the loop marks a property absent from the JSON; reading only A leaves 0xFFFFFFFE.
        var mask0 = -1
        reader.beginObject()
        // Primitive-backed locals start at 0L, false or 0 rather than null because the reflective
        // call below unboxes them into primitive parameters, where null is rejected. For absent
        // keys these placeholders are passed, but the set mask bit marks those parameters for
        // their declared defaults.
        var ID: Long? = 0L
        var FromID: Long? = 0L
        var ToID: Long? = 0L
        var Text: String? = null
        var Bidirectional: Boolean? = false
        var SentDate: Date? = null
        var ReadDate: Date? = null
        var ThreadID: Long? = 0L
        var SenderIP: String? = null
        var AccessIP: Long? = 0L
        var DisplayName: String? = null
        var UserName: String? = null
        var SmallThumbnailLocation: String? = null
        var SmallThumbnailHeight: Int? = 0
        var SmallThumbnailWidth: Int? = 0
        var Location: String? = null
        var DateOfBirth: Date? = null
        var Gender: Int? = null
        var HideLocation: Boolean? = false
        var SquadMembers: List<SquadMember>? = null
        var DistanceFromCurrent: Float? = null
        var LastOnline: Date? = null
        var NotificationsEnabled: Boolean? = false
        var NotificationSent: Boolean? = false
        var UnreadThreadMessages: Int? = 0
        var Country: String? = null
        var ConversationHash: String? = null
        var SquadID: Long? = 0L
        var QuotedPerson: String? = null
        var QuotedText: String? = null
        // Keys may arrive in any order. A repeated key overwrites the earlier value, and its bit
        // is already clear.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each non-null branch decodes with the shared adapter and throws unexpectedNull,
                // naming both the Kotlin property and the JSON key, if the result is null. Only
                // after that check does it clear the bit for its index.
                0 -> {
                    ID = longAdapter.fromJson(reader)
                    if (ID == null) {
                        throw unexpectedNull("ID", "A", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    FromID = longAdapter.fromJson(reader)
                    if (FromID == null) {
                        throw unexpectedNull("FromID", "B", reader)
                    }
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    ToID = longAdapter.fromJson(reader)
                    if (ToID == null) {
                        throw unexpectedNull("ToID", "C", reader)
                    }
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    Text = stringAdapter.fromJson(reader)
                    if (Text == null) {
                        throw unexpectedNull("Text", "D", reader)
                    }
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    Bidirectional = booleanAdapter.fromJson(reader)
                    if (Bidirectional == null) {
                        throw unexpectedNull("Bidirectional", "E", reader)
                    }
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    // Nullable keys accept JSON null and still clear their bit, so an explicit
                    // null becomes the constructor argument instead of any declared default.
                    SentDate = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    ReadDate = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    ThreadID = longAdapter.fromJson(reader)
                    if (ThreadID == null) {
                        throw unexpectedNull("ThreadID", "H", reader)
                    }
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    SenderIP = stringAdapter.fromJson(reader)
                    if (SenderIP == null) {
                        throw unexpectedNull("SenderIP", "I", reader)
                    }
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    AccessIP = longAdapter.fromJson(reader)
                    if (AccessIP == null) {
                        throw unexpectedNull("AccessIP", "J", reader)
                    }
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    DisplayName = stringAdapter.fromJson(reader)
                    if (DisplayName == null) {
                        throw unexpectedNull("DisplayName", "K", reader)
                    }
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    UserName = stringAdapter.fromJson(reader)
                    if (UserName == null) {
                        throw unexpectedNull("UserName", "L", reader)
                    }
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    SmallThumbnailLocation = stringAdapter.fromJson(reader)
                    if (SmallThumbnailLocation == null) {
                        throw unexpectedNull("SmallThumbnailLocation", "M", reader)
                    }
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    SmallThumbnailHeight = intAdapter.fromJson(reader)
                    if (SmallThumbnailHeight == null) {
                        throw unexpectedNull("SmallThumbnailHeight", "N", reader)
                    }
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    SmallThumbnailWidth = intAdapter.fromJson(reader)
                    if (SmallThumbnailWidth == null) {
                        throw unexpectedNull("SmallThumbnailWidth", "O", reader)
                    }
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    Location = stringAdapter.fromJson(reader)
                    if (Location == null) {
                        throw unexpectedNull("Location", "P", reader)
                    }
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    DateOfBirth = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    Gender = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    HideLocation = booleanAdapter.fromJson(reader)
                    if (HideLocation == null) {
                        throw unexpectedNull("HideLocation", "S", reader)
                    }
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    // Key SQ sits at index 19, between S and T, so its bit is 0x80000, and the
                    // letter keys after it sit one index past their alphabet position.
                    SquadMembers = nullableListOfSquadMemberAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80000.inv()
                }
                20 -> {
                    DistanceFromCurrent = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100000.inv()
                }
                21 -> {
                    LastOnline = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200000.inv()
                }
                22 -> {
                    NotificationsEnabled = booleanAdapter.fromJson(reader)
                    if (NotificationsEnabled == null) {
                        throw unexpectedNull("NotificationsEnabled", "V", reader)
                    }
                    mask0 = mask0 and 0x400000.inv()
                }
                23 -> {
                    NotificationSent = booleanAdapter.fromJson(reader)
                    if (NotificationSent == null) {
                        throw unexpectedNull("NotificationSent", "W", reader)
                    }
                    mask0 = mask0 and 0x800000.inv()
                }
                24 -> {
                    UnreadThreadMessages = intAdapter.fromJson(reader)
                    if (UnreadThreadMessages == null) {
                        throw unexpectedNull("UnreadThreadMessages", "X", reader)
                    }
                    mask0 = mask0 and 0x1000000.inv()
                }
                25 -> {
                    Country = stringAdapter.fromJson(reader)
                    if (Country == null) {
                        throw unexpectedNull("Country", "Y", reader)
                    }
                    mask0 = mask0 and 0x2000000.inv()
                }
                26 -> {
                    // Keys XX and X2 take indexes 26 and 27, bits 0x4000000 and 0x8000000, even
                    // though X itself is at index 24.
                    ConversationHash = stringAdapter.fromJson(reader)
                    if (ConversationHash == null) {
                        throw unexpectedNull("ConversationHash", "XX", reader)
                    }
                    mask0 = mask0 and 0x4000000.inv()
                }
                27 -> {
                    SquadID = longAdapter.fromJson(reader)
                    if (SquadID == null) {
                        throw unexpectedNull("SquadID", "X2", reader)
                    }
                    mask0 = mask0 and 0x8000000.inv()
                }
                28 -> {
                    // QuotedPerson and QuotedText, the last two options, use bits 0x10000000 and
                    // 0x20000000. No property owns bits 30 and 31, so they are never cleared.
                    QuotedPerson = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000000.inv()
                }
                29 -> {
                    QuotedText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unconsumed, so both the name and its
                    // whole value, nested objects or arrays included, are skipped. This keeps the
                    // reader aligned, so unknown keys are ignored rather than rejected.
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace, leaving the reader just past this object for a
        // caller that is reading a surrounding array.
        reader.endObject()
        // All 30 properties present: call the primary constructor directly
        if (mask0 == 0xc0000000.toInt()) {
            // With every bit cleared, each non-null property was assigned by its branch, which
            // already rejected null, so none of the !! assertions can throw. 0xC0000000 as an Int
            // is -1073741824, the value left when bits 0 to 29 are cleared and bits 30 and 31
            // remain set.
            return Message(
                ID = ID!!,
                fromID = FromID!!,
                toID = ToID!!,
                text = Text!!,
                bidirectional = Bidirectional!!,
                sentDate = SentDate,
                readDate = ReadDate,
                threadID = ThreadID!!,
                senderIP = SenderIP!!,
                accessIP = AccessIP!!,
                displayName = DisplayName!!,
                userName = UserName!!,
                smallThumbnailLocation = SmallThumbnailLocation!!,
                smallThumbnailHeight = SmallThumbnailHeight!!,
                smallThumbnailWidth = SmallThumbnailWidth!!,
                location = Location!!,
                dateOfBirth = DateOfBirth,
                gender = Gender,
                hideLocation = HideLocation!!,
                squadMembers = SquadMembers,
                distanceFromCurrent = DistanceFromCurrent,
                lastOnline = LastOnline,
                notificationsEnabled = NotificationsEnabled!!,
                notificationSent = NotificationSent!!,
                unreadThreadMessages = UnreadThreadMessages!!,
                country = Country!!,
                conversationHash = ConversationHash!!,
                squadID = SquadID!!,
                quotedPerson = QuotedPerson,
                quotedText = QuotedText,
                )
        } else {
            // This path runs when at least one key was absent; the constructor is looked up on
            // first use and reused through constructorRef.
            val localConstructor = constructorRef ?: run {
                // The parameter list must match the defaults constructor exactly: the 30 property
                // types in declaration order, primitives for non-null primitive properties, boxed
                // Integer and Float for gender and distanceFromCurrent, then an Int for the mask
                // and the marker class. Any mismatch makes getDeclaredConstructor throw
                // NoSuchMethodException.
                Message::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Date::class.java,
                    Date::class.java,
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Date::class.java,
                    Integer::class.java,
                    Boolean::class.javaPrimitiveType,
                    List::class.java,
                    Float::class.javaObjectType,
                    Date::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            }
            // Arguments follow the same order, then mask0, then null for the marker slot. With
            // only A and D present, mask0 is -1 with bits 0x1 and 0x8 cleared, which is
            // 0xFFFFFFF6, so every other parameter is marked for its declared default.
            return localConstructor.newInstance(
                ID,
                FromID,
                ToID,
                Text,
                Bidirectional,
                SentDate,
                ReadDate,
                ThreadID,
                SenderIP,
                AccessIP,
                DisplayName,
                UserName,
                SmallThumbnailLocation,
                SmallThumbnailHeight,
                SmallThumbnailWidth,
                Location,
                DateOfBirth,
                Gender,
                HideLocation,
                SquadMembers,
                DistanceFromCurrent,
                LastOnline,
                NotificationsEnabled,
                NotificationSent,
                UnreadThreadMessages,
                Country,
                ConversationHash,
                SquadID,
                QuotedPerson,
                QuotedText,
                mask0,
                null
            )
        }
    }

    /**
     * Writes all 30 keys with the same names fromJson recognizes, in option-table order. Nullable
     * properties pass through their nullable adapters as JSON null, and whether such a key then
     * appears depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: Message?) {
        if (value_ == null) {
            // A null Message is rejected here rather than written as JSON null; callers that need
            // null output wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("A")
        longAdapter.toJson(writer, value_.ID)
        writer.name("B")
        longAdapter.toJson(writer, value_.fromID)
        writer.name("C")
        longAdapter.toJson(writer, value_.toID)
        writer.name("D")
        stringAdapter.toJson(writer, value_.text)
        writer.name("E")
        booleanAdapter.toJson(writer, value_.bidirectional)
        writer.name("F")
        nullableDateAdapter.toJson(writer, value_.sentDate)
        writer.name("G")
        nullableDateAdapter.toJson(writer, value_.readDate)
        writer.name("H")
        longAdapter.toJson(writer, value_.threadID)
        writer.name("I")
        stringAdapter.toJson(writer, value_.senderIP)
        writer.name("J")
        longAdapter.toJson(writer, value_.accessIP)
        writer.name("K")
        stringAdapter.toJson(writer, value_.displayName)
        writer.name("L")
        stringAdapter.toJson(writer, value_.userName)
        writer.name("M")
        stringAdapter.toJson(writer, value_.smallThumbnailLocation)
        writer.name("N")
        intAdapter.toJson(writer, value_.smallThumbnailHeight)
        writer.name("O")
        intAdapter.toJson(writer, value_.smallThumbnailWidth)
        writer.name("P")
        stringAdapter.toJson(writer, value_.location)
        writer.name("Q")
        nullableDateAdapter.toJson(writer, value_.dateOfBirth)
        writer.name("R")
        nullableIntAdapter.toJson(writer, value_.gender)
        writer.name("S")
        booleanAdapter.toJson(writer, value_.hideLocation)
        // SQ is written between S and T, matching its index in options.
        writer.name("SQ")
        nullableListOfSquadMemberAdapter.toJson(writer, value_.squadMembers)
        writer.name("T")
        nullableFloatAdapter.toJson(writer, value_.distanceFromCurrent)
        writer.name("U")
        nullableDateAdapter.toJson(writer, value_.lastOnline)
        writer.name("V")
        booleanAdapter.toJson(writer, value_.notificationsEnabled)
        writer.name("W")
        booleanAdapter.toJson(writer, value_.notificationSent)
        writer.name("X")
        intAdapter.toJson(writer, value_.unreadThreadMessages)
        writer.name("Y")
        stringAdapter.toJson(writer, value_.country)
        writer.name("XX")
        stringAdapter.toJson(writer, value_.conversationHash)
        writer.name("X2")
        longAdapter.toJson(writer, value_.squadID)
        writer.name("QuotedPerson")
        nullableStringAdapter.toJson(writer, value_.quotedPerson)
        writer.name("QuotedText")
        nullableStringAdapter.toJson(writer, value_.quotedText)
        writer.endObject()
    }
}
