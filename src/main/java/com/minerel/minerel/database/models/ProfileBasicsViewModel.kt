package com.minerel.minerel.database.models

import androidx.annotation.Keep

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * summary alone has no default, so JSON without it fails to parse. Every other property falls back
 * to its default.
 */
@JsonClass(generateAdapter = true)
@Keep
data class ProfileBasicsViewModel (
    @Json(name = "Username") val username: String = "",
    @Json(name = "ImageLocation") val imageLocation: String = "",
    @Json(name = "ImageWidth") val imageWidth: Int = 0,
    @Json(name = "ImageHeight") val imageHeight: Int = 0,
    @Json(name = "LatLong") val latLong: String = "",
    @Json(name = "UsefulFeedback") val usefulFeedback: Long = 0,
    @Json(name = "Summary") val summary: UserSummary,
    @Json(name = "Consents") val consents: SerializedConsent? = null,
    @Json(name = "Location") val location: String = ""
)
