/*
 * Response whose Model is an optional plain string, null unless the JSON supplies one.
 */
package com.minerel.minerel.database

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
class APIResponseSimple(
        val Model: String? = null
) : APIResponse()
