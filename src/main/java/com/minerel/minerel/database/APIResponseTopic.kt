/*
 * Response wrapper whose Kotlin property model is read from and written to the JSON name "Model".
 */
package com.minerel.minerel.database

import androidx.annotation.Keep
import com.minerel.minerel.database.models.TopicViewModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class APIResponseTopic(@Json(name = "Model") val model: TopicViewModel? = null) : APIResponse()
