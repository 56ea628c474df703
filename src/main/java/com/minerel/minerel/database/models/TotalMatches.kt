package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Template for the total match
 *
 * @constructor Create instance for total matches
 * @property MultiMatches list of [ComplexMutualMatch]
 * @property RegularMatches list of [Match]
 */
@JsonClass(generateAdapter = true)
@Keep
data class TotalMatches(
    var MultiMatches: List<ComplexMutualMatch>? = null,
    var RegularMatches: List<Match>? = null
)
