package com.minerel.minerel.database

import androidx.annotation.Keep
import com.minerel.minerel.database.models.TopicViewModel
import l9.JsonClass

/**
 * Keep keeps the default-argument constructor that adapters reach by reflection when Model is
 * absent.
 */
@Keep
@JsonClass(generateAdapter = true)
class APIResponseTopic(val Model: TopicViewModel? = null) : APIResponse()
