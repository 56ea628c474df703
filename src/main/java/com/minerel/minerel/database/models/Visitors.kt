package com.minerel.minerel.database.models

import androidx.annotation.Keep

import l9.Json
import l9.JsonClass

/**
 * Counts default to 0 and visitors to null when their keys are absent from the JSON.
 */
@JsonClass(generateAdapter = true)
@Keep
data class Visitors(
    val VisitedCount: Long = 0,
    val VisitorCount: Long = 0,
    val LastWeekVisitedCount: Long = 0,
    val LastWeekVisitorCount: Long = 0,
    @Json(name = "Visitors") var visitors: List<UserViewNew>? = null
)
