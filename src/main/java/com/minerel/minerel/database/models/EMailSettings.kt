package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Which e-mails the user receives, as SettingsViewModel's EMailPreferences. The JSON names are the
 * form fields that User/SetEMailPreferences_api sends for the same switches.
 */
@Keep
@JsonClass(generateAdapter = true)
data class EMailSettings(
    @Json(name = "EMailMutualMatch") val eMailMutualMatch: Boolean = false,
    @Json(name = "EMailMessage") val eMailMessage: Boolean = false,
    @Json(name = "EMailDaily") val eMailDaily: Boolean = false,
    @Json(name = "EMailHotspots") val eMailHotspots: Boolean = false,
    @Json(name = "EMailVarious") val eMailVarious: Boolean = false,
    @Json(name = "EMailNewUsers") val eMailNewUser: Boolean = false,
    @Json(name = "EMailNewDiscussions") val eMailNewDiscussions: Boolean = false,
    // Sent and read as a number: 1 means the e-mails are on.
    @Json(name = "EMailNewGroupChats") val eMailNewGroupChats: Int = 0
)
