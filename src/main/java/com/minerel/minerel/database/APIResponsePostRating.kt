/*
 * Server response whose Model is a plain string, read from the JSON key "Model".
 */
package com.minerel.minerel.database

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
class APIResponsePostRating (@Json(name = "Model") val model: String? = null) : APIResponse()
