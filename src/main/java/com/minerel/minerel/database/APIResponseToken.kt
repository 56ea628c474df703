/*
 * Response wrapper carrying a nullable APIToken as Model, converted by
 * APIResponseTokenJsonAdapter.
 */
package com.minerel.minerel.database

import androidx.annotation.Keep
import com.minerel.minerel.database.models.APIToken
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class APIResponseToken(val Model: APIToken? = null) : APIResponse()
