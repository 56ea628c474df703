/*
 * Moshi model for one image rendition whose url, width, height, size, webp and webp_size fields
 * are all kept as strings; missing keys default to empty strings.
 */
package app.ui.adapter

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FixedWidthSmall(
        @field:Json(name = "url")
        val Url: String = "",
        @field:Json(name = "width")
        val Width: String = "",
        @field:Json(name = "height")
        val Height: String = "",
        @field:Json(name = "size")
        val Size: String = "",
        @field:Json(name = "webp")
        val Webp: String = "",
        @field:Json(name = "webp_size")
        val WebpSize: String = "")
