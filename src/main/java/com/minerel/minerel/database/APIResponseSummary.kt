/*
 * Response wrapper holding one nullable ProfileBasicsViewModel as Model, serialized through
 * APIResponseSummaryJsonAdapter.
 */
package com.minerel.minerel.database

import androidx.annotation.Keep
import com.minerel.minerel.database.models.ProfileBasicsViewModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class APIResponseSummary(val Model: ProfileBasicsViewModel? = null) : APIResponse()
