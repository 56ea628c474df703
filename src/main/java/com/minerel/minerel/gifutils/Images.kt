/*
 * Moshi model for the images object of a GIF entry, mapping each snake_case rendition key to a
 * nullable typed field. Every field defaults to null, so a response that omits a rendition leaves
 * that property null and callers must check before using it. FixedWidthSmall is imported from
 * app.ui.adapter, while the other rendition types are used unqualified.
 */
package com.minerel.minerel.gifutils

import app.ui.adapter.FixedWidthSmall
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Images(
        @Json(name = "fixed_height")
        val fixedHeight: FixedHeight? = null,
        @Json(name = "fixed_height_still")
        val fixedHeightStill: FixedHeightStill? = null,
        @Json(name = "fixed_height_downsampled")
        val fixedHeightDownsampled: FixedHeightDownsampled? = null,
        @Json(name = "fixed_width")
        val fixedWidth: FixedWidth? = null,
        @Json(name = "fixed_width_still")
        val fixedWidthStill: FixedWidthStill? = null,
        @Json(name = "fixed_width_downsampled")
        val fixedWidthDownsampled: FixedWidthDownsampled? = null,
        @Json(name = "fixed_height_small")
        val fixedHeightSmall: FixedHeightSmall? = null,
        @Json(name = "fixed_height_small_still")
        val fixedHeightSmallStill: FixedHeightSmallStill? = null,
        @Json(name = "fixed_width_small")
        val fixedWidthSmall: FixedWidthSmall? = null,
        @Json(name = "fixed_width_small_still")
        val fixedWidthSmallStill: FixedWidthSmallStill? = null,
        @Json(name = "downsized")
        val downsized: Downsized? = null,
        @Json(name = "downsized_still")
        val downsizedStill: DownsizedStill? = null,
        @Json(name = "downsized_large")
        val downsizedLarge: DownsizedLarge? = null,
        @Json(name = "original")
        val original: Original? = null,
        @Json(name = "original_still")
        val originalStill: OriginalStill? = null


)
