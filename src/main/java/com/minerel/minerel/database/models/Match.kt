/*
 * Holds one match: numeric IDs and scores, an optional Profile and a visibility flag. Property
 * names serve as JSON keys unchanged, except profile, which is read from "Profile".
 */
package com.minerel.minerel.database.models

import androidx.annotation.Keep

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Match(
    val TutorialID: Int = 0,
    val AdvertisementID: Long = 0,
    val CFScore: Double = 0.0,
    val BestScore: Long = 0,
    val ReverseScore: Long = 0,
    val SoftBump: Double = 0.0,
    @Json(name = "Profile") val profile: Profile? = null,
    val Visible: Boolean = false
)
