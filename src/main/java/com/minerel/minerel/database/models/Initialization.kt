/*
 * Carries five nullable values that Moshi maps from the short JSON keys A1, A2, A4, B1 and B2,
 * each defaulting to null when absent.
 */
package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Initialization constructor(
    @Json(name = "A1")
    val summary: UserSummary? = null,
    @Json(name = "A2")
    val profile: Profile? = null,
    @Json(name = "A4")
    val GDPRZone: Boolean? = null,
    @Json(name = "B1")
    val b1: String? = null,
    @Json(name = "B2")
    val flights: String? = null
)
