/*
 * Response type whose "Model" key holds a read-only UserConvoInformation, null by default; Moshi
 * generates its adapter.
 */
package com.minerel.minerel.database

import androidx.annotation.Keep
import com.minerel.minerel.database.models.UserConvoInformation
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class APIResponseUserConvoInformation (
    @Json(name = "Model") val model: UserConvoInformation? = null
) : APIResponse()
