package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
@Keep
data class UserViewNew(@Json(name = "A1") val userID: Long = 0,
                       @Json(name = "A2") val TargetID: Long = 0,
                       @Json(name = "A3") val ViewDate: Date? = null,
                       @Json(name = "A4") val TimeSpent: Int = 0,
                       @Json(name = "A5") val VisitReferrer: String = "",
                       @Json(name = "A6") val userName: String = "",
                       @Json(name = "A7") val displayName: String = "",
                       @Json(name = "A8") val smallThumbnailLocation: String = "",
                       @Json(name = "A9") val smallThumbnailHeight: Int = 0,
                       @Json(name = "B1") val smallThumbnailWidth: Int = 0,
                       @Json(name = "B2") val midThumbnailLocation: String = "",
                       @Json(name = "B3") val midThumbnailHeight: Int = 0,
                       @Json(name = "B4") val midThumbnailWidth: Int = 0,
                       @Json(name = "B5") val location: String = "",
                       @Json(name = "B6") val dateOfBirth: Date? = null,
                       @Json(name = "B7") val gender: Int? = 0,
                       @Json(name = "B8") val aboutMe: String = "",
                       @Json(name = "B9") val interests: String = "",
                       @Json(name = "C1") val favorites: String = "",
                       @Json(name = "C2") val petPeeves: String = "",
                       @Json(name = "C3") val profession: String = "",
                       @Json(name = "C4") val conversationTopics: String = "",
                       @Json(name = "C5") val sports: String = "",
                       @Json(name = "C6") val lastOnline: Date? = null,
                       @Json(name = "C7") val notificationsEnabled: Boolean = false,
                       @Json(name = "C8") val MyRatingOfThem: Int = 0,
                       @Json(name = "C9") val IsMutualMatch: Boolean = false,
                       @Json(name = "D1") val myRating: Int = 0,
                       @Json(name = "D2") val country: String = "",
                       @Json(name = "D3") val distanceFromCurrent: Float? = 1000f,
                       @Json(name = "D4") val hideLocation: Boolean = false
)
