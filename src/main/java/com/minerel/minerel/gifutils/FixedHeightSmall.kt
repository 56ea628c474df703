package com.minerel.minerel.gifutils

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Small fixed-height rendition: six string fields with empty defaults.
 */
@JsonClass(generateAdapter = true)
data class FixedHeightSmall(@Json(name = "url") val Url: String = "",
                            @Json(name = "width") val Width: String = "",
                            @Json(name = "height") val Height: String = "",
                            @Json(name = "size") val Size: String = "",
                            @Json(name = "webp") val Webp: String = "",
                            @Json(name = "webp_size") val WebpSize: String = ""
)
