/*
 * Response carrying an optional list of strings as Model, defaulting to null.
 */
package com.minerel.minerel.database

import androidx.annotation.Keep

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class APIResponseQueryTokens(
        val Model: List<String>? = null
) : APIResponse()
