package com.minerel.minerel.gifutils

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only url and dimensions are carried, all as strings defaulting to empty.
 */
@JsonClass(generateAdapter = true)
data class FixedWidthSmallStill(
    @field:Json(name = "url") val Url: String = "",
    @field:Json(name = "width") val Width: String = "",
    @field:Json(name = "height") val Height: String = "",
)
