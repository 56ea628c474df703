/*
 * Response type whose "Model" key holds a nullable, mutable Profile; Moshi generates its adapter.
 */
package com.minerel.minerel.database

import androidx.annotation.Keep
import com.minerel.minerel.database.models.Profile
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class APIResponseUser (
        @Json(name = "Model") var model: Profile? = null
) : APIResponse()
