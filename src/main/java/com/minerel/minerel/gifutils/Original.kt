/*
 * Holds nine string fields, each bound to a lowercase or snake_case JSON key and set to an empty
 * string when that key is absent.
 */
package com.minerel.minerel.gifutils

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Original(
    @Json(name = "url")
    val Url: String = "",
    @Json(name = "width")
    val Width: String = "",
    @Json(name = "height")
    val Height: String = "",
    @Json(name = "size")
    val Size: String = "",
    @Json(name = "frames")
    val Frames: String = "",
    @Json(name = "mp4")
    val Mp4: String = "",
    @Json(name = "mp4_size")
    val Mp4Size: String = "",
    @Json(name = "webp")
    val Webp: String = "",
    @Json(name = "webp_size")
    val WebpSize: String = ""
)
