/*
 * Groups nullable message, match, like and complex-match lists, each defaulting to null; @Keep
 * shields the class that ConnectionsModelJsonAdapter reflects on.
 */
package com.minerel.minerel.database.models

import androidx.annotation.Keep

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ConnectionsModel(
    @Json(name = "Messages") val messages: List<Message>? = null,
    @Json(name = "Matches") val matches: List<Match>? = null,
    @Json(name = "Likes") val likes: List<Match>? = null,
    @Json(name = "ComplexMatches") val complexMatches: List<ComplexMutualMatch>? = null
)
