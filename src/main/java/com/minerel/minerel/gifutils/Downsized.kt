/*
 * Holds url, width, height and size as strings, each defaulting to "" when its key is absent.
 */
package com.minerel.minerel.gifutils

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Downsized(
    @Json(name = "url") val Url: String = "",
    @Json(name = "width") val Width: String = "",
    @Json(name = "height") val Height: String = "",
    @Json(name = "size") val Size: String = ""
)
