/*
 * Holds message counts, response timing, last-online and registration dates, and a few text
 * fields, each read from the JSON key in its @Json annotation.
 */
package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Every parameter has a default, so a missing key falls back to it. Reading either Date needs a
 * Date adapter registered on the Moshi, since Moshi has none built in.
 */
@Keep
@JsonClass(generateAdapter = true)
data class SharedConversationAndStats(
        @Json(name = "ReceivedMessages") val receivedMessages: Int = 0,
        @Json(name = "RespondedToMessages") val respondedToMessages: Int = 0,
        @Json(name = "NotificationsActive") val notificationsActive: Boolean = false,
        @Json(name = "LastOnline") val lastOnline: Date? = null,
        @Json(name = "AverageMinutesToResponse") val averageMinutesToResponse: Double = 0.0,
        @Json(name = "RegistrationTime") val registrationTime: Date? = null,
        @Json(name = "ProfileLength") val profileLength: Int = 0,
        @Json(name = "ConversationTopics") val conversationTopics: String = "",
        @Json(name = "Opener") val opener: String = "",
        @Json(name = "Displayname") val displayname: String = ""
)
