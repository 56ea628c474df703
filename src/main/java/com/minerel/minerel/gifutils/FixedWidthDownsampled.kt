package com.minerel.minerel.gifutils

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Holds the six string values of a downsampled fixed-width JSON object; it has no mp4 keys, and
 * every value defaults to an empty string.
 */
@JsonClass(generateAdapter = true)
data class FixedWidthDownsampled(
    @field:Json(name = "url") val Url: String = "",
    @field:Json(name = "width") val Width: String = "",
    @field:Json(name = "height") val Height: String = "",
    @field:Json(name = "size") val Size: String = "",
    @field:Json(name = "webp") val Webp: String = "",
    @field:Json(name = "webp_size") val WebpSize: String = "",
)
