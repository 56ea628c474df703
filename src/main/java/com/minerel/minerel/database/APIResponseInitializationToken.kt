/*
 * Response whose Model holds one GeographicLocation, null by default, beside the fields inherited
 * from APIResponse.
 */
package com.minerel.minerel.database

import androidx.annotation.Keep
import com.minerel.minerel.database.models.GeographicLocation
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class APIResponseInitializationToken(
        val Model: GeographicLocation? = null
) : APIResponse()
