/*
 * Converts between Images values and JSON objects with fifteen snake_case keys, each read and
 * written through its own nullable adapter taken from the Moshi instance at construction. fromJson
 * walks the object once. It dispatches each key by its index in options, stores the decoded value
 * in a local and clears the matching bit of a mask. toJson writes the same keys in the same order.
 * When every key was seen, the public constructor is called directly; otherwise a constructor that
 * also takes the mask is looked up by reflection once, cached in constructorRef and reused on
 * later reads.
 */
package com.minerel.minerel.gifutils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import app.ui.adapter.FixedWidthSmall

class ImagesJsonAdapter(moshi: Moshi) : JsonAdapter<Images>() {
    /**
     * Cached reflective constructor, filled by the first read that lacks some key. It is volatile
     * so other threads see the stored reference; if two threads race, both look up the same
     * constructor, so whichever write lands last changes nothing.
     */
    @Volatile
    private var constructorRef: Constructor<Images>? = null

    /**
     * Key order here fixes the index selectName returns, and so the when branch and mask bit each
     * key uses: index n clears bit 1 shl n, so original_still at index 14 clears 0x4000. Adding,
     * removing or reordering a key means updating all three together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fixed_height", "fixed_height_still", "fixed_height_downsampled", "fixed_width", "fixed_width_still", "fixed_width_downsampled", "fixed_height_small", "fixed_height_small_still", "fixed_width_small", "fixed_width_small_still", "downsized", "downsized_still", "downsized_large", "original", "original_still")

    /**
     * Each property adapter is requested with no qualifier annotations, and the last argument
     * names the property; results are stored as returned, with none of the null checks
     * MemeJsonAdapter applies.
     */
    private val nullableFixedHeightAdapter: JsonAdapter<FixedHeight?> = moshi.adapter(FixedHeight::class.java, emptySet(), "fixedHeight")

    private val nullableFixedHeightStillAdapter: JsonAdapter<FixedHeightStill?> = moshi.adapter(FixedHeightStill::class.java, emptySet(), "fixedHeightStill")

    private val nullableFixedHeightDownsampledAdapter: JsonAdapter<FixedHeightDownsampled?> = moshi.adapter(FixedHeightDownsampled::class.java, emptySet(), "fixedHeightDownsampled")

    private val nullableFixedWidthAdapter: JsonAdapter<FixedWidth?> = moshi.adapter(FixedWidth::class.java, emptySet(), "fixedWidth")

    private val nullableFixedWidthStillAdapter: JsonAdapter<FixedWidthStill?> = moshi.adapter(FixedWidthStill::class.java, emptySet(), "fixedWidthStill")

    private val nullableFixedWidthDownsampledAdapter: JsonAdapter<FixedWidthDownsampled?> = moshi.adapter(FixedWidthDownsampled::class.java, emptySet(), "fixedWidthDownsampled")

    private val nullableFixedHeightSmallAdapter: JsonAdapter<FixedHeightSmall?> = moshi.adapter(FixedHeightSmall::class.java, emptySet(), "fixedHeightSmall")

    private val nullableFixedHeightSmallStillAdapter: JsonAdapter<FixedHeightSmallStill?> = moshi.adapter(FixedHeightSmallStill::class.java, emptySet(), "fixedHeightSmallStill")

    private val nullableFixedWidthSmallAdapter: JsonAdapter<FixedWidthSmall?> = moshi.adapter(FixedWidthSmall::class.java, emptySet(), "fixedWidthSmall")

    private val nullableFixedWidthSmallStillAdapter: JsonAdapter<FixedWidthSmallStill?> = moshi.adapter(FixedWidthSmallStill::class.java, emptySet(), "fixedWidthSmallStill")

    private val nullableDownsizedAdapter: JsonAdapter<Downsized?> = moshi.adapter(Downsized::class.java, emptySet(), "downsized")

    private val nullableDownsizedStillAdapter: JsonAdapter<DownsizedStill?> = moshi.adapter(DownsizedStill::class.java, emptySet(), "downsizedStill")

    private val nullableDownsizedLargeAdapter: JsonAdapter<DownsizedLarge?> = moshi.adapter(DownsizedLarge::class.java, emptySet(), "downsizedLarge")

    private val nullableOriginalAdapter: JsonAdapter<Original?> = moshi.adapter(Original::class.java, emptySet(), "original")

    private val nullableOriginalStillAdapter: JsonAdapter<OriginalStill?> = moshi.adapter(OriginalStill::class.java, emptySet(), "originalStill")

    /**
     * Expects the reader at the start of a JSON object, since beginObject fails on any other
     * token.
     */
    override fun fromJson(reader: JsonReader): Images {
        reader.beginObject()
        // Each set bit marks a property not present in the JSON; its bit is cleared once read.
        var mask = -1
        // Every local starts null, so an absent key leaves null here; only the mask tells an
        // absent key from a present one, and for absent keys the defaults constructor picks the
        // value.
        var fixedHeight: FixedHeight? = null
        var fixedHeightStill: FixedHeightStill? = null
        var fixedHeightDownsampled: FixedHeightDownsampled? = null
        var fixedWidth: FixedWidth? = null
        var fixedWidthStill: FixedWidthStill? = null
        var fixedWidthDownsampled: FixedWidthDownsampled? = null
        var fixedHeightSmall: FixedHeightSmall? = null
        var fixedHeightSmallStill: FixedHeightSmallStill? = null
        var fixedWidthSmall: FixedWidthSmall? = null
        var fixedWidthSmallStill: FixedWidthSmallStill? = null
        var downsized: Downsized? = null
        var downsizedStill: DownsizedStill? = null
        var downsizedLarge: DownsizedLarge? = null
        var original: Original? = null
        var originalStill: OriginalStill? = null
        // A key that appears twice is decoded twice: the later value overwrites the earlier one
        // and its bit is simply cleared again.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // For an unknown key, skipName drops the name and skipValue drops the whole
                    // value, nested objects included, so the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Whatever this returns, null included, is kept with bit 0x1 cleared, so a key
                    // that is present never falls back to the constructor default.
                    fixedHeight = this.nullableFixedHeightAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    fixedHeightStill = this.nullableFixedHeightStillAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    fixedHeightDownsampled = this.nullableFixedHeightDownsampledAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    fixedWidth = this.nullableFixedWidthAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    fixedWidthStill = this.nullableFixedWidthStillAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    fixedWidthDownsampled = this.nullableFixedWidthDownsampledAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    fixedHeightSmall = this.nullableFixedHeightSmallAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    fixedHeightSmallStill = this.nullableFixedHeightSmallStillAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    fixedWidthSmall = this.nullableFixedWidthSmallAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    fixedWidthSmallStill = this.nullableFixedWidthSmallStillAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    downsized = this.nullableDownsizedAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    downsizedStill = this.nullableDownsizedStillAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    downsizedLarge = this.nullableDownsizedLargeAdapter.fromJson(reader)
                    mask = mask and 0x1000.inv()
                }
                13 -> {
                    original = this.nullableOriginalAdapter.fromJson(reader)
                    mask = mask and 0x2000.inv()
                }
                14 -> {
                    originalStill = this.nullableOriginalStillAdapter.fromJson(reader)
                    mask = mask and 0x4000.inv()
                }
            }
        }
        // Consumes the closing brace, leaving the reader just past this object for the caller.
        reader.endObject()
        // Worked value: from -1 (all 32 bits set), clearing the low fifteen bits 0x1 through
        // 0x4000 leaves 0xFFFF8000, which is -32768. Equality therefore means all fifteen keys
        // were present; any missing key keeps its bit set and takes the else branch.
        if (mask == -32768) {
            return Images(fixedHeight, fixedHeightStill, fixedHeightDownsampled, fixedWidth, fixedWidthStill, fixedWidthDownsampled, fixedHeightSmall, fixedHeightSmallStill, fixedWidthSmall, fixedWidthSmallStill, downsized, downsizedStill, downsizedLarge, original, originalStill)
        } else {
            // Missing properties fall back to their defaults through the synthetic defaults constructor.
            val localConstructor: Constructor<Images> = this.constructorRef ?: Images::class.java.getDeclaredConstructor(
                FixedHeight::class.java, FixedHeightStill::class.java, FixedHeightDownsampled::class.java,
                FixedWidth::class.java, FixedWidthStill::class.java, FixedWidthDownsampled::class.java,
                FixedHeightSmall::class.java, FixedHeightSmallStill::class.java, FixedWidthSmall::class.java,
                FixedWidthSmallStill::class.java, Downsized::class.java, DownsizedStill::class.java,
                DownsizedLarge::class.java, Original::class.java, OriginalStill::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The mask goes in as the extra Int, so each bit still set makes the constructor use
            // that parameter's default and ignore the null passed for it; the trailing null fills
            // the marker parameter. Example: JSON holding only original leaves every low bit
            // except 0x2000 set.
            return localConstructor.newInstance(fixedHeight, fixedHeightStill, fixedHeightDownsampled, fixedWidth, fixedWidthStill, fixedWidthDownsampled, fixedHeightSmall, fixedHeightSmallStill, fixedWidthSmall, fixedWidthSmallStill, downsized, downsizedStill, downsizedLarge, original, originalStill, mask, null)
        }
    }

    /**
     * Unlike a nullable property, a null Images is rejected with this exception instead of being
     * written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: Images?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All fifteen keys are named in options order, null properties included, and each value
        // goes through the same adapter used to read it, so reading this output back selects every
        // branch.
        writer.name("fixed_height")
        this.nullableFixedHeightAdapter.toJson(writer, value.fixedHeight)
        writer.name("fixed_height_still")
        this.nullableFixedHeightStillAdapter.toJson(writer, value.fixedHeightStill)
        writer.name("fixed_height_downsampled")
        this.nullableFixedHeightDownsampledAdapter.toJson(writer, value.fixedHeightDownsampled)
        writer.name("fixed_width")
        this.nullableFixedWidthAdapter.toJson(writer, value.fixedWidth)
        writer.name("fixed_width_still")
        this.nullableFixedWidthStillAdapter.toJson(writer, value.fixedWidthStill)
        writer.name("fixed_width_downsampled")
        this.nullableFixedWidthDownsampledAdapter.toJson(writer, value.fixedWidthDownsampled)
        writer.name("fixed_height_small")
        this.nullableFixedHeightSmallAdapter.toJson(writer, value.fixedHeightSmall)
        writer.name("fixed_height_small_still")
        this.nullableFixedHeightSmallStillAdapter.toJson(writer, value.fixedHeightSmallStill)
        writer.name("fixed_width_small")
        this.nullableFixedWidthSmallAdapter.toJson(writer, value.fixedWidthSmall)
        writer.name("fixed_width_small_still")
        this.nullableFixedWidthSmallStillAdapter.toJson(writer, value.fixedWidthSmallStill)
        writer.name("downsized")
        this.nullableDownsizedAdapter.toJson(writer, value.downsized)
        writer.name("downsized_still")
        this.nullableDownsizedStillAdapter.toJson(writer, value.downsizedStill)
        writer.name("downsized_large")
        this.nullableDownsizedLargeAdapter.toJson(writer, value.downsizedLarge)
        writer.name("original")
        this.nullableOriginalAdapter.toJson(writer, value.original)
        writer.name("original_still")
        this.nullableOriginalStillAdapter.toJson(writer, value.originalStill)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the adapted type, which is what printing or logging this
     * adapter shows.
     */
    override fun toString(): kotlin.String {
        return "GeneratedJsonAdapter(Images)"
    }
}
