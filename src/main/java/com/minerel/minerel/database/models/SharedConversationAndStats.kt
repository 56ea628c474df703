package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Keep stops shrinking from renaming or removing the class, since the generated adapter relies on
 * its constructor and capitalised property names, which are also the JSON keys.
 */
@Keep
@JsonClass(generateAdapter = true)
data class SharedConversationAndStats(
        val ReceivedMessages: Int = 0,
        val RespondedToMessages: Int = 0,
        val NotificationsActive: Boolean = false,
        val LastOnline: Date? = null,
        val AverageMinutesToResponse: Double = 0.0,
        val RegistrationTime: Date? = null,
        val ProfileLength: Int = 0,
        val ConversationTopics: String = "",
        val Opener: String = "",
        val Displayname: String = ""
)
