/*
 * Holds one chat message as it travels in JSON, together with the sender's profile details (names,
 * thumbnail, location, birth date, last online time), thread and squad identifiers, read and
 * notification state, and an optional quote; the `var` fields can be changed after decoding, while
 * the rest stay fixed.
 */
package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
@Keep
data class Message(
        @Json(name = "A") var ID: Long = 0,
        @Json(name = "B") var fromID: Long = 0,
        @Json(name = "C") var toID: Long = 0,
        @Json(name = "D") var text: String = "",
        @Json(name = "E") val bidirectional: Boolean = false,
        @Json(name = "F") val sentDate: Date? = null,
        @Json(name = "G") val readDate: Date? = null,
        @Json(name = "H") val threadID: Long = 0,
        @Json(name = "I") val senderIP: String = "",
        @Json(name = "J") val accessIP: Long = 0,
        @Json(name = "K") var displayName: String = "",
        @Json(name = "L") var userName: String = "",
        @Json(name = "M") var smallThumbnailLocation: String = "",
        @Json(name = "N") var smallThumbnailHeight: Int = 0,
        @Json(name = "O") var smallThumbnailWidth: Int = 0,
        @Json(name = "P") val location: String = "",
        @Json(name = "Q") val dateOfBirth: Date? = null,
        @Json(name = "R") val gender: Int? = 0,
        @Json(name = "S") val hideLocation: Boolean = false,
        @Json(name = "SQ") val squadMembers: List<SquadMember>? = null,
        @Json(name = "T") val distanceFromCurrent: Float? = 0f,
        @Json(name = "U") val lastOnline: Date? = null,
        @Json(name = "V") val notificationsEnabled: Boolean = false,
        @Json(name = "W") val notificationSent: Boolean = false,
        @Json(name = "X") val unreadThreadMessages: Int = 0,
        @Json(name = "Y") val country:String = "",
        @Json(name = "XX") val conversationHash: String = "",
        @Json(name = "X2") val squadID: Long = 0,
        @Json(name = "QuotedPerson") var quotedPerson: String? = null,
        @Json(name = "QuotedText") var quotedText: String? = null)
