/*
 * Holds one place: coordinates, country, place, state, a numeric GeoID and a localized name. @Json
 * maps each field to a capitalised JSON key, and every field defaults to zero or empty.
 */
package com.minerel.minerel.database.models

import androidx.annotation.Keep

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Location (
    @Json(name = "Latitude") val latitude: Double = 0.0,
    @Json(name = "Longitude") val longitude: Double = 0.0,
    @Json(name = "Country") val country: String = "",
    @Json(name = "Place") val place: String = "",
    @Json(name = "State") val state: String = "",
    @Json(name = "GeoID") val geoID: Long = 0,
    @Json(name = "LocalizedPlace") val localizedPlace: String = ""
)
