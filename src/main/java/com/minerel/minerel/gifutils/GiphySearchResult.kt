/*
 * Holds the data array of a search response as a nullable, mutable list of Data.
 */
package com.minerel.minerel.gifutils

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GiphySearchResult(
        @Json(name = "data")
        var Data: List<Data>? = null
)
