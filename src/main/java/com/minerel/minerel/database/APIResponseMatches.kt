/*
 * Response whose lowercase model property maps to the JSON key Model, holding a list of Match.
 */
package com.minerel.minerel.database

import androidx.annotation.Keep
import com.minerel.minerel.database.models.Match
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class APIResponseMatches(
        @Json(name = "Model") val model: List<Match>? = null
) : APIResponse()
