package com.minerel.minerel.database.models

import androidx.annotation.Keep

import images.resolveImageUrl

import java.util.Date

import l9.Json
import l9.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class SquadMember(
    @Json(name = "A")
    val UserID: Long = 0,
    @Json(name = "B")
    val Displayname: String = "",
    @Json(name = "C")
    val Gender: Int?,
    @Json(name = "D")
    val Username: String = "",
    @Json(name = "E")
    val MidThumbnailLocation: String = "",
    @Json(name = "F")
    val MidThumbnailHeight: Int = 0,
    @Json(name = "G")
    val MidThumbnailWidth: Int = 0,
    @Json(name = "H")
    val SquadID: Long = 0,
    @Json(name = "I")
    val Creator: Int = 0,
    @Json(name = "J")
    val LastOnline: Date? = null,             @Json(name = "K")
    val NotificationsEnabled: Boolean = false

) {
    /**
     * Returns the thumbnail, resolved through resolveImageUrl when that yields a non-null result,
     * otherwise the raw location. When there is no thumbnail it returns a placeholder file name.
     */
    fun getPicture(): String {
        // An empty location, which is the default when key E is absent, means there is no
        // thumbnail.
        if (MidThumbnailLocation.isNotEmpty()) {
            return MidThumbnailLocation.resolveImageUrl()?:MidThumbnailLocation
        }

        // No thumbnail: fall back to a placeholder picked by gender
        return if (Gender == 0) {
            "ProfileMan.jpg"
        } else {
            "ProfileWoman.jpg"
        }
    }
}
