package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
@Keep
data class Message(
        @Json(name = "A") var ID: Long = 0,
        @Json(name = "B") var FromID: Long = 0,
        @Json(name = "C") var ToID: Long = 0,
        @Json(name = "D") var Text: String = "",
        @Json(name = "E") val Bidirectional: Boolean = false,
        @Json(name = "F") val SentDate: Date? = null,
        @Json(name = "G") val ReadDate: Date? = null,
        @Json(name = "H") val ThreadID: Long = 0,
        @Json(name = "I") val SenderIP: String = "",
        @Json(name = "J") val AccessIP: Long = 0,
        @Json(name = "K") var DisplayName: String = "",
        @Json(name = "L") var UserName: String = "",
        @Json(name = "M") var SmallThumbnailLocation: String = "",
        @Json(name = "N") var SmallThumbnailHeight: Int = 0,
        @Json(name = "O") var SmallThumbnailWidth: Int = 0,
        @Json(name = "P") val Location: String = "",
        @Json(name = "Q") val DateOfBirth: Date? = null,
        @Json(name = "R") val Gender: Int? = 0,
        @Json(name = "S") val HideLocation: Boolean = false,
        @Json(name = "SQ") val SquadMembers: List<SquadMember>? = null,
        @Json(name = "T") val DistanceFromCurrent: Float? = 0f,
        @Json(name = "U") val LastOnline: Date? = null,
        @Json(name = "V") val NotificationsEnabled: Boolean = false,
        @Json(name = "W") val NotificationSent: Boolean = false,
        @Json(name = "X") val UnreadThreadMessages: Int = 0,
        @Json(name = "Y") val Country:String = "",
        @Json(name = "XX") val ConversationHash: String = "",
        @Json(name = "X2") val SquadID: Long = 0,
        var QuotedPerson: String? = null,
        var QuotedText: String? = null)
