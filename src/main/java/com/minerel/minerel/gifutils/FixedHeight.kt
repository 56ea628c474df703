/*
 * Carries eight strings bound to the JSON keys url, width, height, size, mp4, mp4_size, webp and
 * webp_size. @JsonClass asks Moshi to generate its adapter, and every property defaults to an
 * empty string.
 */
package com.minerel.minerel.gifutils

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FixedHeight(@Json(name = "url") val Url: String = "",
                       @Json(name = "width") val Width: String = "",
                       @Json(name = "height") val Height: String = "",
                       @Json(name = "size") val Size: String = "",
                       @Json(name = "mp4") val Mp4: String = "",
                       @Json(name = "mp4_size") val Mp4Size: String = "",
                       @Json(name = "webp") val Webp: String = "",
                       @Json(name = "webp_size") val WebpSize: String = ""
)
