/*
 * Response wrapper whose nullable list of SquadSuggestion, Model, is read and written by
 * APIResponseSquadsJsonAdapter.
 */
package com.minerel.minerel.database

import androidx.annotation.Keep
import com.minerel.minerel.database.models.SquadSuggestion
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class APIResponseSquads(val Model: List<SquadSuggestion>? = null) : APIResponse()
