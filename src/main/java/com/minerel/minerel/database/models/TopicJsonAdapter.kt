/*
 * Converts a Topic to and from a JSON object using Moshi; most of its keys are short codes such as
 * A1 or D5, and a few are plain names. fromJson matches each key by its position in a fixed
 * options table and reads the value through one of seven typed adapters taken from the Moshi
 * instance. It records which properties it has seen by clearing bits in two Int masks. When every
 * bit is cleared it calls Topic's constructor directly; otherwise it calls Kotlin's defaults
 * constructor through reflection, cached in a volatile field, so unseen properties take Topic's
 * own defaults. toJson writes every property back under the same keys, in the same order as the
 * options table.
 */
package com.minerel.minerel.database.models

import java.lang.reflect.Constructor
import java.util.Date

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

/**
 * Keeps one adapter per value type and reuses it for every property of that type. The Moshi
 * instance passed in must be able to supply an adapter for Date as well as the primitive types and
 * String, otherwise construction fails while these fields are initialised.
 */
class TopicJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Topic>() {

    /**
     * The position of a name in this list is the index that selectName returns and the case number
     * in fromJson's when. Index i also picks the mask bit: bit i of mask0 for indices 0-31 and bit
     * i-32 of mask1 for 32-44. Inserting or removing a name shifts every later index, so the when
     * branches, mask bits, constructor lists and toJson order must all change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "A1",
        "A2",
        "A3",
        "A4",
        "SoftBlocked",
        "A5",
        "A6",
        "A7",
        "A8",
        "B1",
        "B2",
        "B3",
        "B4",
        "B5",
        "B6",
        "B7",
        "B8",
        "B9",
        "C1",
        "C2",
        "C3",
        "C4",
        "C5",
        "C6",
        "C7",
        "C8",
        "C9",
        "D1",
        "D2",
        "D3",
        "D4",
        "D5",
        "D6",
        "D7",
        "D8",
        "D9",
        "E1",
        "E3",
        "E4",
        "E5",
        "E6",
        "IsGroupChatSuggestion",
        "MediaID",
        "MediaDuration",
        "FullPost"
    )

    /**
     * The last argument of each moshi.adapter call only labels the lookup in Moshi's error
     * messages. The same longAdapter instance then serves every Long property, not just the one
     * named here.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "ID")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "Title")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "SoftBlocked")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "Category")
    /**
     * This is the only adapter whose result fromJson does not null-check, so postDate and
     * dateOfBirth are the two properties that may come back null.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
        "PostDate")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
        emptySet(), "Latitude")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "Score")

    @Volatile
    private var constructorRef: Constructor<Topic>? = null

    /**
     * Reads one JSON object in a single pass, in whatever key order it arrives. A duplicate key
     * simply overwrites the earlier value, and its bit stays cleared. Each required property that
     * arrives as JSON null throws instead of being stored. Which constructor path runs at the end
     * depends only on which keys were seen, not on the values read.
     */
    override fun fromJson(reader: JsonReader): Topic {
        var id: Long? = 0L
        var groupId: Long? = 0L
        var title: String? = null
        var userDisplayName: String? = null
        var softBlocked: Boolean? = false
        var upvotes: Long? = 0L
        var downvotes: Long? = 0L
        var category: Int? = 0
        var text: String? = null
        var link: String? = null
        var postDate: Date? = null
        var userId: Long? = 0L
        var latitude: Float? = 0.0F
        var longitude: Float? = 0.0F
        var comments: Long? = 0L
        var anonymous: Int? = 0
        var allowAnonymous: Int? = 0
        var forceAnonymous: Int? = 0
        var tag: String? = null
        var groupName: String? = null
        var username: String? = null
        var location: String? = null
        var dateOfBirth: Date? = null
        var gender: Int? = 0
        var smallThumbnailLocation: String? = null
        var smallThumbnailHeight: Int? = 0
        var smallThumbnailWidth: Int? = 0
        var country: String? = null
        var score: Double? = 0.0
        var vote: Int? = 0
        var squadId: Long? = 0L
        var maxParticipants: Int? = 0
        var visibility: Int? = 0
        var participants: Int? = 0
        var hideLocation: Int? = 0
        var distance: Float? = 0.0F
        var hideAge: Int? = 0
        var hideLastOnline: Int? = 0
        var imageId: Long? = 0L
        var imageWidth: Int? = 0
        var imageHeight: Int? = 0
        var isGroupChatSuggestion: Boolean? = false
        var mediaId: Long? = 0L
        var mediaDuration: Int? = 0
        var fullPost: Boolean? = false
        // All bits start at 1, meaning "not seen". Each recognised key clears its own bit.
        // Example: if only A1 and A3 arrive, mask0 = -1 and ~0x1 and ~0x4 = 0xFFFFFFFA, so the
        // all-present test fails and the reflective path runs.
        var mask0 = -1
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName compares the next key against the options table and returns its index, or
            // -1 when no name matches.
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                    // The bit is cleared only after this check passes, so a cleared bit for a
                    // required property always means a non-null value is held. That is what lets
                    // the direct constructor call use !! and as String without failing.
                    if (id == null) {
                        // Util.missingProperty builds a JsonDataException naming both the Kotlin
                        // property and the JSON key, with the reader's current path.
                        throw Util.missingProperty("ID", "A1", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    groupId = longAdapter.fromJson(reader)
                    if (groupId == null) {
                        throw Util.missingProperty("GroupID", "A2", reader)
                    }
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.missingProperty("Title", "A3", reader)
                    }
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    userDisplayName = stringAdapter.fromJson(reader)
                    if (userDisplayName == null) {
                        throw Util.missingProperty("UserDisplayName", "A4", reader)
                    }
                    mask0 = mask0 and 0x8.inv()
                }
                // SoftBlocked sits at index 4 between A4 and A5, so it owns bit 0x10. Matching
                // goes by position in the options table, not by the style of the key.
                4 -> {
                    softBlocked = booleanAdapter.fromJson(reader)
                    if (softBlocked == null) {
                        throw Util.missingProperty("SoftBlocked", "SoftBlocked", reader)
                    }
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    upvotes = longAdapter.fromJson(reader)
                    if (upvotes == null) {
                        throw Util.missingProperty("Upvotes", "A5", reader)
                    }
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    downvotes = longAdapter.fromJson(reader)
                    if (downvotes == null) {
                        throw Util.missingProperty("Downvotes", "A6", reader)
                    }
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    category = intAdapter.fromJson(reader)
                    if (category == null) {
                        throw Util.missingProperty("Category", "A7", reader)
                    }
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    text = stringAdapter.fromJson(reader)
                    if (text == null) {
                        throw Util.missingProperty("Text", "A8", reader)
                    }
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    link = stringAdapter.fromJson(reader)
                    if (link == null) {
                        throw Util.missingProperty("Link", "B1", reader)
                    }
                    mask0 = mask0 and 0x200.inv()
                }
                // There is no null check here, so an explicit "B2": null still clears bit 0x400.
                // An explicit null therefore replaces Topic's default with null, while an absent
                // key leaves the default in place.
                10 -> {
                    postDate = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    userId = longAdapter.fromJson(reader)
                    if (userId == null) {
                        throw Util.missingProperty("UserID", "B3", reader)
                    }
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    latitude = floatAdapter.fromJson(reader)
                    if (latitude == null) {
                        throw Util.missingProperty("Latitude", "B4", reader)
                    }
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    longitude = floatAdapter.fromJson(reader)
                    if (longitude == null) {
                        throw Util.missingProperty("Longitude", "B5", reader)
                    }
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    comments = longAdapter.fromJson(reader)
                    if (comments == null) {
                        throw Util.missingProperty("Comments", "B6", reader)
                    }
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    anonymous = intAdapter.fromJson(reader)
                    if (anonymous == null) {
                        throw Util.missingProperty("Anonymous", "B7", reader)
                    }
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    allowAnonymous = intAdapter.fromJson(reader)
                    if (allowAnonymous == null) {
                        throw Util.missingProperty("AllowAnonymous", "B8", reader)
                    }
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    forceAnonymous = intAdapter.fromJson(reader)
                    if (forceAnonymous == null) {
                        throw Util.missingProperty("ForceAnonymous", "B9", reader)
                    }
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    tag = stringAdapter.fromJson(reader)
                    if (tag == null) {
                        throw Util.missingProperty("Tag", "C1", reader)
                    }
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    groupName = stringAdapter.fromJson(reader)
                    if (groupName == null) {
                        throw Util.missingProperty("GroupName", "C2", reader)
                    }
                    mask0 = mask0 and 0x80000.inv()
                }
                20 -> {
                    username = stringAdapter.fromJson(reader)
                    if (username == null) {
                        throw Util.missingProperty("Username", "C3", reader)
                    }
                    mask0 = mask0 and 0x100000.inv()
                }
                21 -> {
                    location = stringAdapter.fromJson(reader)
                    if (location == null) {
                        throw Util.missingProperty("Location", "C4", reader)
                    }
                    mask0 = mask0 and 0x200000.inv()
                }
                // Same rule as postDate: an explicit null clears bit 0x400000 and is passed on as
                // null.
                22 -> {
                    dateOfBirth = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400000.inv()
                }
                23 -> {
                    gender = intAdapter.fromJson(reader)
                    if (gender == null) {
                        throw Util.missingProperty("Gender", "C6", reader)
                    }
                    mask0 = mask0 and 0x800000.inv()
                }
                24 -> {
                    smallThumbnailLocation = stringAdapter.fromJson(reader)
                    if (smallThumbnailLocation == null) {
                        throw Util.missingProperty("SmallThumbnailLocation", "C7", reader)
                    }
                    mask0 = mask0 and 0x1000000.inv()
                }
                25 -> {
                    smallThumbnailHeight = intAdapter.fromJson(reader)
                    if (smallThumbnailHeight == null) {
                        throw Util.missingProperty("SmallThumbnailHeight", "C8", reader)
                    }
                    mask0 = mask0 and 0x2000000.inv()
                }
                26 -> {
                    smallThumbnailWidth = intAdapter.fromJson(reader)
                    if (smallThumbnailWidth == null) {
                        throw Util.missingProperty("SmallThumbnailWidth", "C9", reader)
                    }
                    mask0 = mask0 and 0x4000000.inv()
                }
                27 -> {
                    country = stringAdapter.fromJson(reader)
                    if (country == null) {
                        throw Util.missingProperty("Country", "D1", reader)
                    }
                    mask0 = mask0 and 0x8000000.inv()
                }
                28 -> {
                    score = doubleAdapter.fromJson(reader)
                    if (score == null) {
                        throw Util.missingProperty("Score", "D2", reader)
                    }
                    mask0 = mask0 and 0x10000000.inv()
                }
                29 -> {
                    vote = intAdapter.fromJson(reader)
                    if (vote == null) {
                        throw Util.missingProperty("Vote", "D3", reader)
                    }
                    mask0 = mask0 and 0x20000000.inv()
                }
                30 -> {
                    squadId = longAdapter.fromJson(reader)
                    if (squadId == null) {
                        throw Util.missingProperty("SquadID", "D4", reader)
                    }
                    mask0 = mask0 and 0x40000000.inv()
                }
                31 -> {
                    maxParticipants = intAdapter.fromJson(reader)
                    if (maxParticipants == null) {
                        throw Util.missingProperty("MaxParticipants", "D5", reader)
                    }
                    // 0x80000000 does not fit in a positive Int, so Kotlin types the literal as
                    // Long. toInt() turns it into Int.MIN_VALUE, which is bit 31, and inv() gives
                    // 0x7FFFFFFF, clearing only that bit.
                    mask0 = mask0 and 0x80000000.toInt().inv()
                }
                // Index 32 is the first property tracked in mask1. From here on the bit is 1 shl
                // (index - 32), so Participants at 33 uses 0x2.
                32 -> {
                    visibility = intAdapter.fromJson(reader)
                    if (visibility == null) {
                        throw Util.missingProperty("Visibility", "D6", reader)
                    }
                    mask1 = mask1 and 0x1.inv()
                }
                33 -> {
                    participants = intAdapter.fromJson(reader)
                    if (participants == null) {
                        throw Util.missingProperty("Participants", "D7", reader)
                    }
                    mask1 = mask1 and 0x2.inv()
                }
                34 -> {
                    hideLocation = intAdapter.fromJson(reader)
                    if (hideLocation == null) {
                        throw Util.missingProperty("HideLocation", "D8", reader)
                    }
                    mask1 = mask1 and 0x4.inv()
                }
                35 -> {
                    distance = floatAdapter.fromJson(reader)
                    if (distance == null) {
                        throw Util.missingProperty("Distance", "D9", reader)
                    }
                    mask1 = mask1 and 0x8.inv()
                }
                36 -> {
                    hideAge = intAdapter.fromJson(reader)
                    if (hideAge == null) {
                        throw Util.missingProperty("HideAge", "E1", reader)
                    }
                    mask1 = mask1 and 0x10.inv()
                }

                // This key follows E1 with no E2 in the options table, but the bit still follows
                // the index (37 - 32 = 5, so 0x20), not the label.
                37 -> {
                    hideLastOnline = intAdapter.fromJson(reader)
                    if (hideLastOnline == null) {
                        throw Util.missingProperty("HideLastOnline", "E3", reader)
                    }
                    mask1 = mask1 and 0x20.inv()
                }

                38 -> {
                    imageId = longAdapter.fromJson(reader)
                    if (imageId == null) {
                        throw Util.missingProperty("ImageID", "E4", reader)
                    }
                    mask1 = mask1 and 0x40.inv()
                }

                39 -> {
                    imageWidth = intAdapter.fromJson(reader)
                    if (imageWidth == null) {
                        throw Util.missingProperty("ImageWidth", "E5", reader)
                    }
                    mask1 = mask1 and 0x80.inv()
                }

                40 -> {
                    imageHeight = intAdapter.fromJson(reader)
                    if (imageHeight == null) {
                        throw Util.missingProperty("ImageHeight", "E6", reader)
                    }
                    mask1 = mask1 and 0x100.inv()
                }

                // Both the Kotlin property name and the JSON key passed to missingProperty are the
                // same string here, because this key is a plain name.
                41 -> {
                    isGroupChatSuggestion = booleanAdapter.fromJson(reader)
                    if (isGroupChatSuggestion == null) {
                        throw Util.missingProperty("IsGroupChatSuggestion",
                            "IsGroupChatSuggestion", reader)
                    }
                    mask1 = mask1 and 0x200.inv()
                }
                42 -> {
                    mediaId = longAdapter.fromJson(reader)
                    if (mediaId == null) {
                        throw Util.missingProperty("MediaID",
                            "MediaID", reader)
                    }
                    mask1 = mask1 and 0x400.inv()
                }
                43 -> {
                    mediaDuration = intAdapter.fromJson(reader)
                    if (mediaDuration == null) {
                        throw Util.missingProperty("MediaDuration",
                            "MediaDuration", reader)
                    }
                    mask1 = mask1 and 0x800.inv()
                }
                // Index 44 is bit 12 of mask1 (0x1000). It is the highest bit that the all-present
                // test on mask1 checks.
                44 -> {
                    fullPost = booleanAdapter.fromJson(reader)
                    if (fullPost == null) {
                        throw Util.missingProperty("FullPost",
                            "FullPost", reader)
                    }
                    mask1 = mask1 and 0x1000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // When no name matches, selectName leaves the name unconsumed. skipName must
                    // run before skipValue, or the reader would be positioned on the name rather
                    // than its value.
                    reader.skipValue()
                }
            }
        }
        // Must run before returning so the reader is left after this object for whatever reads
        // next. It fails if the object was not properly closed.
        reader.endObject()
        // All properties present: call the primary constructor directly instead of the defaults one.
        if (mask0 == 0 && mask1 == 0xffffe000.toInt()) {
            // mask1 only ever uses bits 0-12, for the 13 properties at indices 32-44. The upper 19
            // bits stay 1, so "all seen" is 0xFFFFE000 there, while mask0 uses all 32 bits and
            // must reach 0.
            return Topic(
                ID = id!!,
                groupID = groupId!!,
                title = title as String,
                userDisplayName = userDisplayName as String,
                softBlocked = softBlocked!!,
                upvotes = upvotes!!,
                downvotes = downvotes!!,
                category = category!!,
                text = text as String,
                link = link as String,
                postDate = postDate,
                userID = userId!!,
                latitude = latitude!!,
                longitude = longitude!!,
                comments = comments!!,
                anonymous = anonymous!!,
                allowAnonymous = allowAnonymous!!,
                forceAnonymous = forceAnonymous!!,
                tag = tag as String,
                groupName = groupName as String,
                username = username as String,
                location = location as String,
                dateOfBirth = dateOfBirth,
                gender = gender!!,
                smallThumbnailLocation = smallThumbnailLocation as String,
                smallThumbnailHeight = smallThumbnailHeight!!,
                smallThumbnailWidth = smallThumbnailWidth!!,
                country = country as String,
                score = score!!,
                vote = vote!!,
                squadID = squadId!!,
                maxParticipants = maxParticipants!!,
                visibility = visibility!!,
                participants = participants!!,
                hideLocation = hideLocation!!,
                distance = distance!!,
                hideAge = hideAge!!,
                hideLastOnline = hideLastOnline!!,
                imageID = imageId!!,
                imageWidth = imageWidth!!,
                imageHeight = imageHeight!!,
                isGroupChatSuggestion = isGroupChatSuggestion!!,
                mediaID = mediaId!!,
                mediaDuration = mediaDuration!!,
                fullPost = fullPost!!,
            )
        }
        // The volatile field is read once into a local, so the rest of the method works on a
        // single value even if another thread stores one meanwhile.
        var constructorRef = this.constructorRef
        if (constructorRef == null) {
            // Kotlin's defaults constructor takes the 45 property types in declaration order, then
            // two Int masks, then the marker class: 48 parameter types in all. Integer.TYPE,
            // Int::class.javaPrimitiveType and Int::class.java all denote primitive int, and
            // Double::class.java, Long::class.java, Float::class.java and Boolean::class.java
            // likewise denote primitives. Any change to Topic's constructor parameters or their
            // order must be mirrored here, or the lookup throws NoSuchMethodException.
            constructorRef = Topic::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Date::class.java,
                Long::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Integer.TYPE,
                Integer.TYPE,
                Integer.TYPE,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Date::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                Double::class.java,
                Integer.TYPE,
                Long::class.javaPrimitiveType,
                Int::class.java,
                Int::class.java,
                Int::class.java,
                Int::class.java,
                Float::class.java,
                Int::class.java,
                Int::class.java,
                Long::class.java,
                Int::class.java,
                Int::class.java,
                Boolean::class.java,
                Long::class.java,
                Int::class.java,
                Boolean::class.java,
                Int::class.javaPrimitiveType,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            // The field is written only after a successful lookup, so a failed lookup is retried
            // on the next call.
            this.constructorRef = constructorRef
        }
        // The argument order must match the parameter types above. For every bit still set in
        // mask0 or mask1, the defaults constructor evaluates Topic's default for that parameter
        // instead of using the value passed. The final null fills the marker parameter. An
        // exception thrown inside Topic's constructor arrives wrapped in
        // InvocationTargetException, as with any reflective call.
        return constructorRef.newInstance(
            id,
            groupId,
            title,
            userDisplayName,
            softBlocked,
            upvotes,
            downvotes,
            category,
            text,
            link,
            postDate,
            userId,
            latitude,
            longitude,
            comments,
            anonymous,
            allowAnonymous,
            forceAnonymous,
            tag,
            groupName,
            username,
            location,
            dateOfBirth,
            gender,
            smallThumbnailLocation,
            smallThumbnailHeight,
            smallThumbnailWidth,
            country,
            score,
            vote,
            squadId,
            maxParticipants,
            visibility,
            participants,
            hideLocation,
            distance,
            hideAge,
            hideLastOnline,
            imageId,
            imageWidth,
            imageHeight,
            isGroupChatSuggestion,
            mediaId,
            mediaDuration,
            fullPost,
            mask0,
            mask1,
            null
        )
    }

    /**
     * Writes all 45 properties in the same order and under the same keys as the options table, so
     * fromJson reading this output clears every bit and takes the direct constructor path.
     */
    override fun toJson(writer: JsonWriter, value_: Topic?) {
        // A null Topic is rejected rather than written as JSON null. Callers that need null
        // support must use the nullSafe() wrapper named in the message.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // One writer.name call precedes each adapter call; dropping a name call would leave the
        // writer expecting a name and make the next value write fail.
        writer.beginObject()
        writer.name("A1")
        longAdapter.toJson(writer, value_.ID)
        writer.name("A2")
        longAdapter.toJson(writer, value_.groupID)
        writer.name("A3")
        stringAdapter.toJson(writer, value_.title)
        writer.name("A4")
        stringAdapter.toJson(writer, value_.userDisplayName)
        writer.name("SoftBlocked")
        booleanAdapter.toJson(writer, value_.softBlocked)
        writer.name("A5")
        longAdapter.toJson(writer, value_.upvotes)
        writer.name("A6")
        longAdapter.toJson(writer, value_.downvotes)
        writer.name("A7")
        intAdapter.toJson(writer, value_.category)
        writer.name("A8")
        stringAdapter.toJson(writer, value_.text)
        writer.name("B1")
        stringAdapter.toJson(writer, value_.link)
        // postDate may be null here. What is then written depends on nullableDateAdapter and on
        // the writer's serializeNulls setting.
        writer.name("B2")
        nullableDateAdapter.toJson(writer, value_.postDate)
        writer.name("B3")
        longAdapter.toJson(writer, value_.userID)
        writer.name("B4")
        floatAdapter.toJson(writer, value_.latitude)
        writer.name("B5")
        floatAdapter.toJson(writer, value_.longitude)
        writer.name("B6")
        longAdapter.toJson(writer, value_.comments)
        writer.name("B7")
        intAdapter.toJson(writer, value_.anonymous)
        writer.name("B8")
        intAdapter.toJson(writer, value_.allowAnonymous)
        writer.name("B9")
        intAdapter.toJson(writer, value_.forceAnonymous)
        writer.name("C1")
        stringAdapter.toJson(writer, value_.tag)
        writer.name("C2")
        stringAdapter.toJson(writer, value_.groupName)
        writer.name("C3")
        stringAdapter.toJson(writer, value_.username)
        writer.name("C4")
        stringAdapter.toJson(writer, value_.location)
        // dateOfBirth may also be null and is handed to the same adapter, so it follows the same
        // null handling as postDate.
        writer.name("C5")
        nullableDateAdapter.toJson(writer, value_.dateOfBirth)
        writer.name("C6")
        intAdapter.toJson(writer, value_.gender)
        writer.name("C7")
        stringAdapter.toJson(writer, value_.smallThumbnailLocation)
        writer.name("C8")
        intAdapter.toJson(writer, value_.smallThumbnailHeight)
        writer.name("C9")
        intAdapter.toJson(writer, value_.smallThumbnailWidth)
        writer.name("D1")
        stringAdapter.toJson(writer, value_.country)
        writer.name("D2")
        doubleAdapter.toJson(writer, value_.score)
        writer.name("D3")
        intAdapter.toJson(writer, value_.vote)
        writer.name("D4")
        longAdapter.toJson(writer, value_.squadID)
        writer.name("D5")
        intAdapter.toJson(writer, value_.maxParticipants)
        writer.name("D6")
        intAdapter.toJson(writer, value_.visibility)
        writer.name("D7")
        intAdapter.toJson(writer, value_.participants)
        writer.name("D8")
        intAdapter.toJson(writer, value_.hideLocation)
        writer.name("D9")
        floatAdapter.toJson(writer, value_.distance)
        writer.name("E1")
        intAdapter.toJson(writer, value_.hideAge)
        writer.name("E3")
        intAdapter.toJson(writer, value_.hideLastOnline)
        writer.name("E4")
        longAdapter.toJson(writer, value_.imageID)
        writer.name("E5")
        intAdapter.toJson(writer, value_.imageWidth)
        writer.name("E6")
        intAdapter.toJson(writer, value_.imageHeight)
        writer.name("IsGroupChatSuggestion")
        booleanAdapter.toJson(writer, value_.isGroupChatSuggestion)
        writer.name("MediaID")
        longAdapter.toJson(writer, value_.mediaID)
        writer.name("MediaDuration")
        intAdapter.toJson(writer, value_.mediaDuration)
        writer.name("FullPost")
        booleanAdapter.toJson(writer, value_.fullPost)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming only Topic, so it carries no information about the instance or
     * its Moshi configuration.
     */
    override fun toString(): String = "GeneratedJsonAdapter(Topic)"
}
