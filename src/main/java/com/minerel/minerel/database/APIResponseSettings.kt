package com.minerel.minerel.database

import androidx.annotation.Keep
import com.minerel.minerel.database.models.SettingsViewModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates APIResponseSettingsJsonAdapter for this class; Keep stops the class being
 * stripped.
 */
@JsonClass(generateAdapter = true)
@Keep
class APIResponseSettings(
        val Model: SettingsViewModel? = null
) : APIResponse()
