/*
 * Response type whose "Model" key holds a read-only Visitors value, null by default, with a
 * generated adapter.
 */
package com.minerel.minerel.database

import androidx.annotation.Keep
import com.minerel.minerel.database.models.Visitors
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class APIResponseVisitors (
        @Json(name = "Model") val model: Visitors? = null
) : APIResponse()
