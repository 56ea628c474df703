package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Kept from shrinking so the generated adapter can find this class by name.
 */
@Keep
@JsonClass(generateAdapter = true)
data class APIToken (
    val UserID: Long = 0,
    val Token: String = "",
    val Expiration: Date? = null
)
