/*
 * Response carrying an optional SharedConversationAndStats as Model, null by default, with its
 * Moshi adapter generated from the JsonClass annotation.
 */
package com.minerel.minerel.database

import androidx.annotation.Keep
import com.minerel.minerel.database.models.SharedConversationAndStats
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
class APIResponseSharedConvos(
        val Model: SharedConversationAndStats? = null
) : APIResponse()
