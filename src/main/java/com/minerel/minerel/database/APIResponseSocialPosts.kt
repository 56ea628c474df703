/*
 * Response holding a mutable, nullable list of Topic items under Model, null by default.
 */
package com.minerel.minerel.database

import androidx.annotation.Keep
import com.minerel.minerel.database.models.Topic
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
class APIResponseSocialPosts(
        var Model: List<Topic>? = null
) : APIResponse()
