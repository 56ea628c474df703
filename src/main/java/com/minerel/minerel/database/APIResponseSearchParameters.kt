/*
 * Response carrying an optional SearchParameters as Model, defaulting to null, serialized through
 * a Moshi adapter.
 */
package com.minerel.minerel.database

import androidx.annotation.Keep

import com.minerel.minerel.database.models.SearchParameters

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class APIResponseSearchParameters(
        val Model: SearchParameters? = null
) : APIResponse()
