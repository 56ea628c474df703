/*
 * Holds one squad member decoded from one-letter JSON keys A to K, and supplies the picture to
 * show for that member.
 */
package com.minerel.minerel.database.models

import androidx.annotation.Keep

import app.messaging.resolveImageUrl

import java.util.Date

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class SquadMember(
    @Json(name = "A")
    val userID: Long = 0,
    @Json(name = "B")
    val displayname: String = "",
    @Json(name = "C")
    val gender: Int?,
    @Json(name = "D")
    val username: String = "",
    @Json(name = "E")
    val midThumbnailLocation: String = "",
    @Json(name = "F")
    val midThumbnailHeight: Int = 0,
    @Json(name = "G")
    val midThumbnailWidth: Int = 0,
    @Json(name = "H")
    val squadID: Long = 0,
    @Json(name = "I")
    val creator: Int = 0,
    @Json(name = "J")
    val lastOnline: Date? = null,             @Json(name = "K")
    val notificationsEnabled: Boolean = false

) {
    /**
     * With a non-empty location, returns the resolved URL, or the raw location if resolveImageUrl
     * yields null. With an empty location, gender 0 gives the man placeholder, and any other
     * value, null included, gives the woman placeholder.
     */
    fun getPicture(): String {
        if (midThumbnailLocation.isNotEmpty()) {
            return midThumbnailLocation.resolveImageUrl()?:midThumbnailLocation
        }

        // No thumbnail: fall back to a placeholder picked by gender
        return if (gender == 0) {
            "ProfileMan.jpg"
        } else {
            "ProfileWoman.jpg"
        }
    }
}
