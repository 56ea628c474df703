/*
 * Holds coordinates, six strings and one flag as a Moshi-serialized data class; every property has
 * a default, so any may be omitted when constructing or parsing.
 */
package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GeographicLocation constructor(
    val Latitude: Double = 0.0,
    val Longitude: Double = 0.0,
    val City: String = "",
    val State: String = "",
    val Country: String = "",
    val Location: String = "",
    val BackgroundImage: String = "",
    val Token: String = "",
    val NeedsGDPR: Boolean = false,
)
