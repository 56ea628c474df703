/*
 * Three string fields bound to the JSON keys url, width and height, each empty when its key is
 * absent.
 */
package com.minerel.minerel.gifutils

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OriginalStill(
    @Json(name = "url")
    val Url: String = "",
    @Json(name = "width")
    val Width: String = "",
    @Json(name = "height")
    val Height: String = ""
)
