/*
 * Holds a user's API token and optional expiration, with the JSON key names Moshi uses to read and
 * write it.
 */
package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@Keep
@JsonClass(generateAdapter = true)
data class APIToken (
    @Json(name = "UserID") val userID: Long = 0,
    @Json(name = "Token") val token: String = "",
    @Json(name = "Expiration") val expiration: Date? = null
)
