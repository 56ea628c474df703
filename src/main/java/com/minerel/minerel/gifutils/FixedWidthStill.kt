/*
 * Moshi model for one still image rendition: its url, width and height, each a string that
 * defaults to empty.
 */
package com.minerel.minerel.gifutils

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FixedWidthStill(
        @Json(name = "url")
        val Url: String = "",
        @Json(name = "width")
        val Width: String = "",
        @Json(name = "height")
        val Height: String = ""
)
