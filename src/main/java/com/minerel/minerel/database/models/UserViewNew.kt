/*
 * Holds one record of a user viewing another user's profile. It combines the view itself (viewer,
 * target, time, duration, referrer) with the viewed profile's display fields, thumbnail sizes,
 * personal text, last-online time and rating or match state. Moshi maps each property to a short
 * two-character JSON key instead of its own name.
 */
package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
@Keep
data class UserViewNew(@Json(name = "A1") val UserID: Long = 0,
                       @Json(name = "A2") val TargetID: Long = 0,
                       @Json(name = "A3") val ViewDate: Date? = null,
                       @Json(name = "A4") val TimeSpent: Int = 0,
                       @Json(name = "A5") val VisitReferrer: String = "",
                       @Json(name = "A6") val UserName: String = "",
                       @Json(name = "A7") val DisplayName: String = "",
                       @Json(name = "A8") val SmallThumbnailLocation: String = "",
                       @Json(name = "A9") val SmallThumbnailHeight: Int = 0,
                       @Json(name = "B1") val SmallThumbnailWidth: Int = 0,
                       @Json(name = "B2") val MidThumbnailLocation: String = "",
                       @Json(name = "B3") val MidThumbnailHeight: Int = 0,
                       @Json(name = "B4") val MidThumbnailWidth: Int = 0,
                       @Json(name = "B5") val Location: String = "",
                       @Json(name = "B6") val DateOfBirth: Date? = null,
                       @Json(name = "B7") val Gender: Int? = 0,
                       @Json(name = "B8") val AboutMe: String = "",
                       @Json(name = "B9") val Interests: String = "",
                       @Json(name = "C1") val Favorites: String = "",
                       @Json(name = "C2") val PetPeeves: String = "",
                       @Json(name = "C3") val Profession: String = "",
                       @Json(name = "C4") val ConversationTopics: String = "",
                       @Json(name = "C5") val Sports: String = "",
                       @Json(name = "C6") val LastOnline: Date? = null,
                       @Json(name = "C7") val NotificationsEnabled: Boolean = false,
                       @Json(name = "C8") val MyRatingOfThem: Int = 0,
                       @Json(name = "C9") val IsMutualMatch: Boolean = false,
                       @Json(name = "D1") val MyRating: Int = 0,
                       @Json(name = "D2") val Country: String = "",
                       @Json(name = "D3") val DistanceFromCurrent: Float? = 1000f,
                       @Json(name = "D4") val HideLocation: Boolean = false
)
