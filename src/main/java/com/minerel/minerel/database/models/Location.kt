package com.minerel.minerel.database.models

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so a JSON object missing any key still decodes; the keys match the
 * property names exactly.
 */
@Keep
@JsonClass(generateAdapter = true)
data class Location (
    val Latitude: Double = 0.0,
    val Longitude: Double = 0.0,
    val Country: String = "",
    val Place: String = "",
    val State: String = "",
    val GeoID: Long = 0,
    val LocalizedPlace: String = ""
)
