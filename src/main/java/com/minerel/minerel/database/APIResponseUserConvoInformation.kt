package com.minerel.minerel.database

import androidx.annotation.Keep
import com.minerel.minerel.database.models.UserConvoInformation
import com.squareup.moshi.JsonClass

/**
 * Keep preserves the class and constructor that the generated adapter looks up by reflection.
 */
@Keep
@JsonClass(generateAdapter = true)
class APIResponseUserConvoInformation (
    val Model: UserConvoInformation? = null
) : APIResponse()
