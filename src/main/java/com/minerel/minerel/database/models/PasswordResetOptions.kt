/*
 * Holds five Int values for password reset, each 0 by default and serialized under one-letter JSON
 * keys; @Keep stops code shrinking from removing or renaming the class.
 */
package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class PasswordResetOptions(
    @Json(name = "A")
    val ProfilePicCount: Int = 0,
    @Json(name = "B")
    val HasResetToken: Int = 0,
    @Json(name = "C")
    val Verified: Int = 0,
    @Json(name = "D")
    val AccountOlderThanSixMonths: Int = 0,
    @Json(name = "E")
    val SignedUpWithFacebook: Int = 0
)
