/*
 * Converts Comment objects to and from JSON objects with Moshi, where most properties travel under
 * short keys such as AAX1 or C7 rather than under their property names. Reading walks the object
 * once and matches each key against a fixed table. It decodes each value with a per-type adapter
 * and clears one bit of a 28-bit mask for each property seen. When every property was seen,
 * Comment is built with its ordinary constructor; otherwise a constructor found by reflection
 * receives the mask, so absent properties take Comment's declared defaults. Writing emits all 28
 * keys in the same order as the table, and the only mutable state is a cached constructor
 * reference shared by all calls on one adapter.
 */
package com.minerel.minerel.database.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

/**
 * Holds one Moshi-supplied adapter per value type, shared by every property of that type; the
 * Moshi instance is used only during construction to look those adapters up and is not kept.
 */
class CommentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Comment>() {
    /**
     * Key order fixes the index selectName returns: key k maps to when branch k and to mask bit
     * 2^k, so inserting or reordering a key means renumbering both, and toJson mirrors this order.
     * Keys match exactly, so a JSON field literally named ID or Creator counts as unknown and is
     * skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("AAX1",
        "A2", "A3", "A4", "A5", "A6", "A7", "A8", "B1", "B2", "B3", "B4", "B5", "B6",
        "B7", "Children", "B8", "B9", "C1", "C2", "C3", "C4", "C5", "C6", "C7", "ShownInSocialTab",
        "MediaID", "MediaDuration")

    /**
     * Shared by the eleven Long properties, from ID through MediaID.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "ID")

    /**
     * Used for PostDate and CreatorDOB, the two Date properties that accept null; their branches
     * store the result without a null check.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java,
        emptySet(), "PostDate")

    /**
     * Used for the six String properties, all of which reject a null result while reading.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "UserDisplayName")

    /**
     * Shared by the seven Int properties, including the three new-style keys' MediaDuration.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "CreatorGender")

    /**
     * Elements of Children are Comment again, so nested replies are decoded through a Comment
     * adapter obtained from the same Moshi, and trees of any depth are read recursively.
     */
    private val nullableListOfCommentAdapter: JsonAdapter<List<Comment>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Comment::class.java), emptySet(),
            "Children")

    /**
     * Only ShownInSocialTab uses this adapter, and a null result for it is rejected.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "ShownInSocialTab")

    /**
     * Set on the first read that lacks some property and reused afterwards; volatile makes a
     * reference stored by one thread visible to others, though two threads racing may each look it
     * up once.
     */
    @Volatile
    private var constructorRef: Constructor<Comment>? = null

    /**
     * Locals start at zero, false or null and are only meaningful where their mask bit was
     * cleared. Example: JSON holding just AAX1 and B5 clears bits 0 and 12, giving mask0 = -1 - 1
     * - 4096 = -4098, so the fallback constructor is used and every other property takes its
     * default.
     */
    override fun fromJson(reader: JsonReader): Comment {
        var id = 0L
        var creator = 0L
        var score = 0L
        var parentID = 0L
        var mainTopicID = 0L
        var tlcid = 0L
        var postDate: Date? = null
        var userDisplayName: String? = null
        var creatorName: String? = null
        var creatorDOB: Date? = null
        var creatorLocation: String? = null
        var creatorGender = 0
        var text: String? = null
        var depth = 0L
        var deleted = 0
        var children: List<Comment>? = null
        var smallThumbnailLocation: String? = null
        var topic: String? = null
        var upvotes = 0L
        var downvotes = 0L
        var vote = 0
        var hideLocation = 0
        var anonymous = 0
        var hideAge = 0
        var anonymousUID = 0L
        var shownInSocialTab = false
        var mediaID = 0L
        var mediaDuration = 0
        // Each cleared bit marks a property that was read from the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value and clears the same bit again, so the
            // last occurrence wins.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // input never fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A null result for any non-nullable property aborts the whole parse with an
                    // error naming both the property and its JSON key, here ID and AAX1.
                    id = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ID",
                        "AAX1", reader)
                    // Bit k is cleared by and-ing with the inverse of 2^k; here k is 0, and each
                    // later branch uses the next power of two.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    creator = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "Creator", "A2", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    score = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Score",
                        "A3", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    parentID = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "ParentID", "A4", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    mainTopicID = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "MainTopicID", "A5", reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    tlcid = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("TLCID",
                        "A6", reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    // Null is accepted and bit 6 is still cleared, so an explicit JSON null
                    // reaches Comment as null instead of being replaced by a default.
                    postDate = this.nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    userDisplayName = this.stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("UserDisplayName", "A8", reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    creatorName = this.stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("CreatorName", "B1", reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    creatorDOB = this.nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    creatorLocation = this.stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("CreatorLocation", "B3", reader)
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    creatorGender = this.intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("CreatorGender", "B4", reader)
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    text = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Text",
                        "B5", reader)
                    mask0 = mask0 and 4096.inv()
                }
                13 -> {
                    depth = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Depth",
                        "B6", reader)
                    mask0 = mask0 and 8192.inv()
                }
                14 -> {
                    deleted = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "Deleted", "B7", reader)
                    mask0 = mask0 and 16384.inv()
                }
                15 -> {
                    // A nested comment that fails to parse makes this outer read fail as well,
                    // since the exception propagates.
                    children = this.nullableListOfCommentAdapter.fromJson(reader)
                    mask0 = mask0 and 32768.inv()
                }
                16 -> {
                    smallThumbnailLocation = this.stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("SmallThumbnailLocation", "B8", reader)
                    mask0 = mask0 and 65536.inv()
                }
                17 -> {
                    topic = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "Topic", "B9", reader)
                    mask0 = mask0 and 131072.inv()
                }
                18 -> {
                    upvotes = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "Upvotes", "C1", reader)
                    mask0 = mask0 and 262144.inv()
                }
                19 -> {
                    downvotes = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "Downvotes", "C2", reader)
                    mask0 = mask0 and 524288.inv()
                }
                20 -> {
                    vote = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Vote",
                        "C3", reader)
                    mask0 = mask0 and 1048576.inv()
                }
                21 -> {
                    hideLocation = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "HideLocation", "C4", reader)
                    mask0 = mask0 and 2097152.inv()
                }
                22 -> {
                    anonymous = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "Anonymous", "C5", reader)
                    mask0 = mask0 and 4194304.inv()
                }
                23 -> {
                    hideAge = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "HideAge", "C6", reader)
                    mask0 = mask0 and 8388608.inv()
                }
                24 -> {
                    anonymousUID = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "AnonymousUID", "C7", reader)
                    mask0 = mask0 and 16777216.inv()
                }
                25 -> {
                    // For this key and for MediaID and MediaDuration, the JSON key equals the
                    // property name, unlike the earlier entries.
                    shownInSocialTab = this.booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("ShownInSocialTab", "ShownInSocialTab", reader)
                    mask0 = mask0 and 33554432.inv()
                }
                26 -> {
                    mediaID = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "MediaID", "MediaID", reader)
                    mask0 = mask0 and 67108864.inv()
                }
                27 -> {
                    mediaDuration = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "MediaDuration", "MediaDuration", reader)
                    // Bit 27 is the highest in use, so all 28 properties fit in one Int mask.
                    mask0 = mask0 and 134217728.inv()
                }
            }
        }
        reader.endObject()
        // All 28 properties present: use the primary constructor directly
        if (mask0 == -268435456) {
            // The as String casts cannot fail here, because each of those properties was read, and
            // a null would already have thrown.
            return Comment(
                ID = id,
                creator = creator,
                score = score,
                ParentID = parentID,
                MainTopicID = mainTopicID,
                TLCID = tlcid,
                postDate = postDate,
                userDisplayName = userDisplayName as String,
                creatorName = creatorName as String,
                CreatorDOB = creatorDOB,
                CreatorLocation = creatorLocation as String,
                creatorGender = creatorGender,
                text = text as String,
                depth = depth,
                deleted = deleted,
                children = children,
                smallThumbnailLocation = smallThumbnailLocation as String,
                topic = topic as String,
                upvotes = upvotes,
                downvotes = downvotes,
                vote = vote,
                hideLocation = hideLocation,
                anonymous = anonymous,
                hideAge = hideAge,
                anonymousUID = anonymousUID,
                shownInSocialTab = shownInSocialTab,
                mediaID = mediaID,
                mediaDuration = mediaDuration
            )
        }

        // Copying the volatile field into a local reads it only once per call.
        var constructorRef = this.constructorRef
        if (constructorRef == null) {
            // The 30 parameter types are the 28 properties in declaration order, then an Int for
            // the mask and the marker class Kotlin appends to default-argument constructors; if
            // this list stops matching Comment's constructor, getDeclaredConstructor throws
            // NoSuchMethodException.
            constructorRef = Comment::class.java.getDeclaredConstructor(
                *arrayOfNulls<Class<*>?>(30).apply {
                    this[0] = Long::class.javaPrimitiveType
                    this[1] = Long::class.javaPrimitiveType
                    this[2] = Long::class.javaPrimitiveType
                    this[3] = Long::class.javaPrimitiveType
                    this[4] = Long::class.javaPrimitiveType
                    this[5] = Long::class.javaPrimitiveType
                    this[6] = Date::class.java
                    this[7] = String::class.java
                    this[8] = String::class.java
                    this[9] = Date::class.java
                    this[10] = String::class.java
                    this[11] = Int::class.javaPrimitiveType
                    this[12] = String::class.java
                    this[13] = Long::class.javaPrimitiveType
                    this[14] = Int::class.javaPrimitiveType
                    // The raw List class is used because the element type is erased in the JVM
                    // signature.
                    this[15] = List::class.java
                    this[16] = String::class.java
                    this[17] = String::class.java
                    this[18] = Long::class.javaPrimitiveType
                    this[19] = Long::class.javaPrimitiveType
                    this[20] = Int::class.javaPrimitiveType
                    this[21] = Int::class.javaPrimitiveType
                    this[22] = Int::class.javaPrimitiveType
                    this[23] = Int::class.javaPrimitiveType
                    this[24] = Long::class.javaPrimitiveType
                    this[25] = Boolean::class.javaPrimitiveType
                    this[26] = Long::class.javaPrimitiveType
                    this[27] = Int::class.javaPrimitiveType
                    // Slot 28 carries the mask, not a property.
                    this[28] = Int::class.javaPrimitiveType
                    this[29] = Util.DEFAULT_CONSTRUCTOR_MARKER
                }).also {
                this.constructorRef = it
            }
        }
        // Kotlin's default-argument constructor replaces each parameter whose mask bit is still
        // set with its declared default, so the placeholder zeros and nulls in those positions are
        // ignored while the properties that were read keep their parsed values.
        return constructorRef.newInstance(
            id,
            creator,
            score,
            parentID,
            mainTopicID,
            tlcid,
            postDate,
            userDisplayName,
            creatorName,
            creatorDOB,
            creatorLocation,
            creatorGender,
            text,
            depth,
            deleted,
            children,
            smallThumbnailLocation,
            topic,
            upvotes,
            downvotes,
            vote,
            hideLocation,
            anonymous,
            hideAge,
            anonymousUID,
            shownInSocialTab,
            mediaID,
            mediaDuration,
            mask0,
            /*DefaultConstructorMarker=*/null
        )
    }

    /**
     * Every property is written, including zero values, so output read back by fromJson clears all
     * 28 bits and takes the direct constructor path, unless the writer drops null postDate,
     * CreatorDOB or children because of its serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: Comment?) {
        // Refusing null keeps every written value a full object.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        // Names use the same short keys and order as the options table, so fromJson can read this
        // output back.
        writer.name("AAX1")
        this.longAdapter.toJson(writer, value.ID)

        writer.name("A2")
        this.longAdapter.toJson(writer, value.creator)

        writer.name("A3")
        this.longAdapter.toJson(writer, value.score)

        writer.name("A4")
        this.longAdapter.toJson(writer, value.ParentID)

        writer.name("A5")
        this.longAdapter.toJson(writer, value.MainTopicID)

        writer.name("A6")
        this.longAdapter.toJson(writer, value.TLCID)

        writer.name("A7")
        this.nullableDateAdapter.toJson(writer, value.postDate)

        writer.name("A8")
        this.stringAdapter.toJson(writer, value.userDisplayName)

        writer.name("B1")
        this.stringAdapter.toJson(writer, value.creatorName)

        writer.name("B2")
        this.nullableDateAdapter.toJson(writer, value.CreatorDOB)

        writer.name("B3")
        this.stringAdapter.toJson(writer, value.CreatorLocation)

        writer.name("B4")
        this.intAdapter.toJson(writer, value.creatorGender)

        writer.name("B5")
        this.stringAdapter.toJson(writer, value.text)

        writer.name("B6")
        this.longAdapter.toJson(writer, value.depth)

        writer.name("B7")
        this.intAdapter.toJson(writer, value.deleted)

        writer.name("Children")
        // Each nested comment in the list is written through a Comment adapter from the same
        // Moshi, using the same key scheme recursively.
        this.nullableListOfCommentAdapter.toJson(writer, value.children)

        writer.name("B8")
        this.stringAdapter.toJson(writer, value.smallThumbnailLocation)

        writer.name("B9")
        this.stringAdapter.toJson(writer, value.topic)

        writer.name("C1")
        this.longAdapter.toJson(writer, value.upvotes)

        writer.name("C2")
        this.longAdapter.toJson(writer, value.downvotes)

        writer.name("C3")
        this.intAdapter.toJson(writer, value.vote)

        writer.name("C4")
        this.intAdapter.toJson(writer, value.hideLocation)

        writer.name("C5")
        this.intAdapter.toJson(writer, value.anonymous)

        writer.name("C6")
        this.intAdapter.toJson(writer, value.hideAge)

        writer.name("C7")
        this.longAdapter.toJson(writer, value.anonymousUID)

        writer.name("ShownInSocialTab")
        this.booleanAdapter.toJson(writer, value.shownInSocialTab)

        writer.name("MediaID")
        this.longAdapter.toJson(writer, value.mediaID)

        writer.name("MediaDuration")
        this.intAdapter.toJson(writer, value.mediaDuration)

        writer.endObject()
    }

    /**
     * Returns a fixed label naming the target type, which is what appears when the adapter itself
     * is printed.
     */
    override fun toString(): String =
        buildString(32) {
            append("GeneratedJsonAdapter(")
            append("Comment")
            append(')')
        }
}
