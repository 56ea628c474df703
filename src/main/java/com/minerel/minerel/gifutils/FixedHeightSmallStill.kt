package com.minerel.minerel.gifutils

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Still frame of the small fixed-height rendition; all three fields default to empty strings.
 */
@JsonClass(generateAdapter = true)
data class FixedHeightSmallStill(@Json(name = "url") val Url: String = "",
                                 @Json(name = "width") val Width: String = "",
                                 @Json(name = "height") val Height: String = ""
)
