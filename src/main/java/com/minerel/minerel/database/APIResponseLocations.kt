/*
 * Response whose Model holds a list of Location, null by default, beside the inherited fields.
 */
package com.minerel.minerel.database

import androidx.annotation.Keep
import com.minerel.minerel.database.models.Location
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class APIResponseLocations(
        val Model: List<Location>? = null
) : APIResponse()
