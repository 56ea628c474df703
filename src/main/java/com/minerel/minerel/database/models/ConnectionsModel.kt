package com.minerel.minerel.database.models

import androidx.annotation.Keep

import moshi.JsonClass

/**
 * All four lists default to null, so an empty JSON object gives a model in which every field is
 * null.
 */
@Keep
@JsonClass(generateAdapter = true)
data class ConnectionsModel(
    val Messages: List<Message>? = null,
    val Matches: List<Match>? = null,
    val Likes: List<Match>? = null,
    val ComplexMatches: List<ComplexMutualMatch>? = null
)
