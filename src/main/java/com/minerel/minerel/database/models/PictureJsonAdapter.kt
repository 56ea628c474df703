/*
 * Converts Picture objects to and from JSON objects whose keys are short codes ("ID", "A1" to
 * "A9", "B1" to "B9", "C1" to "C5", "UploadDate") rather than the property names. fromJson matches
 * each key to its index in options and decodes the value with one of five type adapters, each
 * shared by every property of its type. It also records which keys it saw in a bit mask. When all
 * 25 keys appeared it calls the Picture constructor directly; otherwise it passes the values and
 * the mask to a default-argument constructor found by reflection and cached in constructorRef.
 * toJson writes all 25 keys in the same order as options.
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
 * The Moshi instance is used only while the properties below are initialised, to look up the value
 * adapters; it is not kept as a field.
 */
internal class PictureJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Picture>() {
    @Volatile
    private var constructorRef: Constructor<Picture>? = null

    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson depend on this order: 0 is "ID", 1 is "A1", and so on up to 24 for "UploadDate".
     * Reordering or inserting names means renumbering the branches and their mask bits to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "ID", "A1", "A2", "A3", "A4", "A5", "A6", "A7", "A8",
        "A9", "B1", "B2", "B3", "B4", "B5", "B6", "B7", "B8",
        "B9", "C1", "C2", "C3", "C4", "C5", "UploadDate"
    )

    /**
     * Requested with the primitive long type; ID, A1 and A2 all read and write through this single
     * instance.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        emptySet(), "ID"
    )

    /**
     * Typed as nullable, so a JSON null comes back as null. fromJson turns that null into an
     * unexpectedNull error for every string field.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "PictureLocation"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(), "PictureWidth"
    )

    /**
     * Shared by the five flags C1 to C5, each of which fromJson also requires to be non-null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(), "FoundFace"
    )

    /**
     * The only adapter whose null result fromJson keeps: UploadDate may be null in both
     * directions.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(
        Date::class.java,
        emptySet(), "UploadDate"
    )

    override fun toString(): String = "GeneratedJsonAdapter(Picture)"

    /**
     * Reads exactly one JSON object. Unknown keys are skipped. A repeated key overwrites the
     * earlier value, and its bit is already clear. A null for any key except UploadDate throws
     * from Util.unexpectedNull, naming both the property and the JSON key.
     */
    override fun fromJson(reader: JsonReader): Picture {
        // These starting values only stand until a key is read. For an absent key, the mask path
        // below is meant to let Picture substitute its own default instead.
        var iD: Long = 0L
        var aLBUMID: Long = 0L
        var uSERID: Long = 0L
        var pICTURELOCATION: String? = null
        var pICTURECOMMENT: String? = null
        var pICTUREWIDTH: Int = 0
        var pICTUREHEIGHT: Int = 0
        var mIDTHUMBNAILLOCATION: String? = null
        var mIDTHUMBNAILWIDTH: Int = 0
        var mIDTHUMBNAILHEIGHT: Int = 0
        var sMALLTHUMBNAILLOCATION: String? = null
        var sMALLTHUMBNAILWIDTH: Int = 0
        var sMALLTHUMBNAILHEIGHT: Int = 0
        var lARGETHUMBNAILLOCATION: String? = null
        var lARGETHUMBNAILWIDTH: Int = 0
        var lARGETHUMBNAILHEIGHT: Int = 0
        var aSPECTRATIOTHUMBNAILLOCATION: String? = null
        var aSPECTRATIOTHUMBNAILWIDTH: Int = 0
        var aSPECTRATIOTHUMBNAILHEIGHT: Int = 0
        var fOUNDFACE: Boolean = false
        var iSPROFILE: Boolean = false
        var eMPTYPLACEHOLDER: Boolean = false
        var aCCEPTABLEFORPROFILE: Boolean = false
        var vERIFIEDPICTURE: Boolean = false
        var uPLOADDATE: Date? = null
        // A bit still set means the matching field was absent from the JSON
        var mask0 = -1
        // mask0 starts as -1, with all 32 bits set. The branch for index i clears bit i (1 shl i),
        // so bits 0 to 24 track the 25 keys and bits 25 to 31 never change.
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the key's index in options, or -1 when the key is not one of them.
            when (reader.selectName(options)) {
                -1 -> {
                    // On -1 the unmatched name has not been consumed yet, so it must be skipped
                    // before its value can be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present but null "ID" throws, because of the elvis. A missing "ID" is not
                    // an error here; it only leaves bit 0 set.
                    iD = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ID", "ID", reader)
                    // 0x00000001.inv() is all ones except bit 0, so the and clears just the ID
                    // bit. Likewise, index 5 ("A5") clears 0x20 and index 24 clears 0x01000000.
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    aLBUMID = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("AlbumID", "A1", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    uSERID = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("UserID", "A2", reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    // Because a null read throws, a string variable whose bit is cleared always
                    // holds a non-null value. This is what the `as String` casts in the direct
                    // constructor call rely on.
                    pICTURELOCATION = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("PictureLocation", "A3", reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    pICTURECOMMENT = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("PictureComment", "A4", reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    // Width and height values come from the shared int adapter; the same null rule
                    // applies as for the long fields.
                    pICTUREWIDTH = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("PictureWidth", "A5", reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    pICTUREHEIGHT = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("PictureHeight", "A6", reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    mIDTHUMBNAILLOCATION = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("MidThumbnailLocation", "A7", reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    mIDTHUMBNAILWIDTH = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("MidThumbnailWidth", "A8", reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    mIDTHUMBNAILHEIGHT = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("MidThumbnailHeight", "A9", reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    sMALLTHUMBNAILLOCATION = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("SmallThumbnailLocation", "B1", reader)
                    mask0 = mask0 and 0x00000400.inv()
                }
                11 -> {
                    sMALLTHUMBNAILWIDTH = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("SmallThumbnailWidth", "B2", reader)
                    mask0 = mask0 and 0x00000800.inv()
                }
                12 -> {
                    sMALLTHUMBNAILHEIGHT = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("SmallThumbnailHeight", "B3", reader)
                    mask0 = mask0 and 0x00001000.inv()
                }
                13 -> {
                    lARGETHUMBNAILLOCATION = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("LargeThumbnailLocation", "B4", reader)
                    mask0 = mask0 and 0x00002000.inv()
                }
                14 -> {
                    lARGETHUMBNAILWIDTH = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("LargeThumbnailWidth", "B5", reader)
                    mask0 = mask0 and 0x00004000.inv()
                }
                15 -> {
                    lARGETHUMBNAILHEIGHT = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("LargeThumbnailHeight", "B6", reader)
                    mask0 = mask0 and 0x00008000.inv()
                }
                16 -> {
                    aSPECTRATIOTHUMBNAILLOCATION = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("AspectRatioThumbnailLocation", "B7", reader)
                    mask0 = mask0 and 0x00010000.inv()
                }
                17 -> {
                    aSPECTRATIOTHUMBNAILWIDTH = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("AspectRatioThumbnailWidth", "B8", reader)
                    mask0 = mask0 and 0x00020000.inv()
                }
                18 -> {
                    aSPECTRATIOTHUMBNAILHEIGHT = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("AspectRatioThumbnailHeight", "B9", reader)
                    mask0 = mask0 and 0x00040000.inv()
                }
                19 -> {
                    // Each of the five boolean keys must hold a non-null value when present.
                    fOUNDFACE = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("FoundFace", "C1", reader)
                    mask0 = mask0 and 0x00080000.inv()
                }
                20 -> {
                    iSPROFILE = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("IsProfile", "C2", reader)
                    mask0 = mask0 and 0x00100000.inv()
                }
                21 -> {
                    eMPTYPLACEHOLDER = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("EmptyPlaceholder", "C3", reader)
                    mask0 = mask0 and 0x00200000.inv()
                }
                22 -> {
                    aCCEPTABLEFORPROFILE = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("AcceptableForProfile", "C4", reader)
                    mask0 = mask0 and 0x00400000.inv()
                }
                23 -> {
                    vERIFIEDPICTURE = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("VerifiedPicture", "C5", reader)
                    mask0 = mask0 and 0x00800000.inv()
                }
                24 -> {
                    // There is no elvis here: an explicit null is stored and still counts as
                    // present, clearing bit 24.
                    uPLOADDATE = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x01000000.inv()
                }
            }
        }
        // Consumes the closing brace, leaving the reader positioned just after this object.
        reader.endObject()
        // 0xfe000000 has bits 25 to 31 set and bits 0 to 24 clear, which is exactly the mask after
        // all 25 keys were read. Example: an object lacking only "A4" leaves bit 4 set, giving
        // 0xfe000010, so the code falls through to the reflective path.
        if (mask0 == 0xfe000000.toInt()) {
            // This path is only reached when every key was read, so each string variable was
            // assigned a non-null value and every cast succeeds.
            return Picture(
                id = iD,
                albumID = aLBUMID,
                userID = uSERID,
                pictureLocation = pICTURELOCATION as String,
                pictureComment = pICTURECOMMENT as String,
                pictureWidth = pICTUREWIDTH,
                pictureHeight = pICTUREHEIGHT,
                midThumbnailLocation = mIDTHUMBNAILLOCATION as String,
                midThumbnailWidth = mIDTHUMBNAILWIDTH,
                midThumbnailHeight = mIDTHUMBNAILHEIGHT,
                smallThumbnailLocation = sMALLTHUMBNAILLOCATION as String,
                smallThumbnailWidth = sMALLTHUMBNAILWIDTH,
                smallThumbnailHeight = sMALLTHUMBNAILHEIGHT,
                largeThumbnailLocation = lARGETHUMBNAILLOCATION as String,
                largeThumbnailWidth = lARGETHUMBNAILWIDTH,
                largeThumbnailHeight = lARGETHUMBNAILHEIGHT,
                aspectRatioThumbnailLocation = aSPECTRATIOTHUMBNAILLOCATION as String,
                aspectRatioThumbnailWidth = aSPECTRATIOTHUMBNAILWIDTH,
                aspectRatioThumbnailHeight = aSPECTRATIOTHUMBNAILHEIGHT,
                foundFace = fOUNDFACE,
                isProfile = iSPROFILE,
                emptyPlaceholder = eMPTYPLACEHOLDER,
                acceptableForProfile = aCCEPTABLEFORPROFILE,
                verifiedPicture = vERIFIEDPICTURE,
                uploadDate = uPLOADDATE
            )
        }
        // Some fields were absent: the synthetic default constructor fills them from the mask
        val localConstructor: Constructor<Picture> = this.constructorRef
            ?: Picture::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Date::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The constructor is looked up only when constructorRef is empty, then reused. Arguments
        // must match the declared parameter list: the 25 values in declaration order, then mask0,
        // then null for the marker parameter. Values for absent keys are the placeholders from the
        // top of this method, and their set bits tell Picture to use its defaults instead.
        return localConstructor.newInstance(
            iD,
            aLBUMID,
            uSERID,
            pICTURELOCATION,
            pICTURECOMMENT,
            pICTUREWIDTH,
            pICTUREHEIGHT,
            mIDTHUMBNAILLOCATION,
            mIDTHUMBNAILWIDTH,
            mIDTHUMBNAILHEIGHT,
            sMALLTHUMBNAILLOCATION,
            sMALLTHUMBNAILWIDTH,
            sMALLTHUMBNAILHEIGHT,
            lARGETHUMBNAILLOCATION,
            lARGETHUMBNAILWIDTH,
            lARGETHUMBNAILHEIGHT,
            aSPECTRATIOTHUMBNAILLOCATION,
            aSPECTRATIOTHUMBNAILWIDTH,
            aSPECTRATIOTHUMBNAILHEIGHT,
            fOUNDFACE,
            iSPROFILE,
            eMPTYPLACEHOLDER,
            aCCEPTABLEFORPROFILE,
            vERIFIEDPICTURE,
            uPLOADDATE,
            mask0,
            null
        )
    }

    /**
     * Writes every property under the same short key that options uses, so the output of this
     * method can be read back by fromJson.
     */
    override fun toJson(writer: JsonWriter, value: Picture?) {
        // The check stops a null Picture before any of its properties are read below.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ID")
        longAdapter.toJson(writer, value.id)
        writer.name("A1")
        longAdapter.toJson(writer, value.albumID)
        writer.name("A2")
        longAdapter.toJson(writer, value.userID)
        writer.name("A3")
        stringAdapter.toJson(writer, value.pictureLocation)
        writer.name("A4")
        stringAdapter.toJson(writer, value.pictureComment)
        writer.name("A5")
        intAdapter.toJson(writer, value.pictureWidth)
        writer.name("A6")
        intAdapter.toJson(writer, value.pictureHeight)
        writer.name("A7")
        stringAdapter.toJson(writer, value.midThumbnailLocation)
        writer.name("A8")
        intAdapter.toJson(writer, value.midThumbnailWidth)
        writer.name("A9")
        intAdapter.toJson(writer, value.midThumbnailHeight)
        writer.name("B1")
        stringAdapter.toJson(writer, value.smallThumbnailLocation)
        writer.name("B2")
        intAdapter.toJson(writer, value.smallThumbnailWidth)
        writer.name("B3")
        intAdapter.toJson(writer, value.smallThumbnailHeight)
        writer.name("B4")
        stringAdapter.toJson(writer, value.largeThumbnailLocation)
        writer.name("B5")
        intAdapter.toJson(writer, value.largeThumbnailWidth)
        writer.name("B6")
        intAdapter.toJson(writer, value.largeThumbnailHeight)
        writer.name("B7")
        stringAdapter.toJson(writer, value.aspectRatioThumbnailLocation)
        writer.name("B8")
        intAdapter.toJson(writer, value.aspectRatioThumbnailWidth)
        writer.name("B9")
        intAdapter.toJson(writer, value.aspectRatioThumbnailHeight)
        writer.name("C1")
        booleanAdapter.toJson(writer, value.foundFace)
        writer.name("C2")
        booleanAdapter.toJson(writer, value.isProfile)
        writer.name("C3")
        booleanAdapter.toJson(writer, value.emptyPlaceholder)
        writer.name("C4")
        booleanAdapter.toJson(writer, value.acceptableForProfile)
        writer.name("C5")
        booleanAdapter.toJson(writer, value.verifiedPicture)
        writer.name("UploadDate")
        // uploadDate may be null; how that null is written is left to nullableDateAdapter.
        nullableDateAdapter.toJson(writer, value.uploadDate)
        writer.endObject()
    }
}
