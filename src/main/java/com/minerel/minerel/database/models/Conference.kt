/*
 * Holds a room number, room hash and integer video flag, each with a default; @Keep preserves it
 * from shrinking.
 */
package com.minerel.minerel.database.models

import androidx.annotation.Keep

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Conference(
    @Json(name = "RoomNumber") var roomNumber: String = "",
    @Json(name = "RoomHash") var roomHash: String = "",
    @Json(name = "VideoEnabled") var videoEnabled: Int = 0
)
