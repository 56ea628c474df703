/*
 * Response carrying an optional SuperRulesViewModel as Model, defaulting to null, with Moshi JSON
 * support.
 */
package com.minerel.minerel.database

import androidx.annotation.Keep

import com.minerel.minerel.database.models.SuperRulesViewModel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class APIResponseRules(
        val Model: SuperRulesViewModel? = null
) : APIResponse()
