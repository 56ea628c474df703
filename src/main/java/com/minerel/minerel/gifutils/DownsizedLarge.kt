/*
 * Carries four strings bound to the JSON keys url, width, height and size, each defaulting to an
 * empty string when absent.
 */
package com.minerel.minerel.gifutils

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DownsizedLarge(@Json(name = "url") val Url: String = "",
                          @Json(name = "width") val Width: String = "",
                          @Json(name = "height") val Height: String = "",
                          @Json(name = "size") val Size: String = ""
)
