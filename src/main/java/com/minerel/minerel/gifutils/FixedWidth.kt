/*
 * Holds the eight string values of a fixed-width JSON object, one per key named in its @Json
 * annotations, each defaulting to an empty string; widths, heights and sizes are kept as text.
 */
package com.minerel.minerel.gifutils

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FixedWidth(
    @field:Json(name = "url") val Url: String = "",
    @field:Json(name = "width") val Width: String = "",
    @field:Json(name = "height") val Height: String = "",
    @field:Json(name = "size") val Size: String = "",
    @field:Json(name = "mp4") val Mp4: String = "",
    @field:Json(name = "mp4_size") val Mp4Size: String = "",
    @field:Json(name = "webp") val Webp: String = "",
    @field:Json(name = "webp_size") val WebpSize: String = "",
)
