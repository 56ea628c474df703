package com.minerel.minerel.database.models

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

/**
 * Summary alone has no default, so JSON without it fails to parse. Every other property falls back
 * to its default.
 */
@JsonClass(generateAdapter = true)
@Keep
data class ProfileBasicsViewModel (
    val Username: String = "",
    val ImageLocation: String = "",
    val ImageWidth: Int = 0,
    val ImageHeight: Int = 0,
    val LatLong: String = "",
    val UsefulFeedback: Long = 0,
    val Summary: UserSummary,
    val Consents: SerializedConsent? = null,
    val Location: String = ""
)
