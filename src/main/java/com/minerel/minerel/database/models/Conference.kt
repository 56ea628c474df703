package com.minerel.minerel.database.models

import androidx.annotation.Keep

import moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Conference(
    var RoomNumber: String = "",
    var RoomHash: String = "",
    var VideoEnabled: Int = 0
)
