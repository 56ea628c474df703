/*
 * Holds total and last-week visited and visitor counts plus an optional list of UserViewNew
 * entries, mapped to the JSON keys named in @Json; every property defaults to zero or null.
 */
package com.minerel.minerel.database.models

import androidx.annotation.Keep

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Visitors(
    @Json(name = "VisitedCount") val visitedCount: Long = 0,
    @Json(name = "VisitorCount") val visitorCount: Long = 0,
    @Json(name = "LastWeekVisitedCount") val lastWeekVisitedCount: Long = 0,
    @Json(name = "LastWeekVisitorCount") val lastWeekVisitorCount: Long = 0,
    @Json(name = "Visitors") var visitors: List<UserViewNew>? = null
)
