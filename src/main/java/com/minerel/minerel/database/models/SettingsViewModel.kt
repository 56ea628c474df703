package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class SettingsViewModel(
    val EMailPreferences: EMailSettings? = null,
    val ShowMyPostHistory: Boolean = false,
    val ShowToMen: Boolean = false,
    val ShowToWomen: Boolean = false,
    val ShowToCouples: Boolean = false,
    val ShowToOthers: Boolean = false,
    val OnlyOneMessage: Boolean = false,
    val PointThreshold: Long = 0,
    val OnlyIfLiked: Boolean = false,
    val HideLocation: Boolean = false,
    val HideAge: Boolean = false,
    val HideFromSearchResults: Boolean = false,
    val HideLastOnline: Boolean = false,
    val MenMinAge: Int = 0,
    val MenMaxAge: Int = 0,
    val WomenMinAge: Int = 0,
    val WomenMaxAge: Int = 0,
    val CouplesMinAge: Int = 0,
    val CouplesMaxAge: Int = 0,
    val OthersMinAge: Int = 0,
    val OthersMaxAge: Int = 0,
    val ShowToGayMen: Boolean = false,
    val ShowToGayWomen: Boolean = false,
    val ShowToStraightMen: Boolean = false,
    val ShowToStraightWomen: Boolean = false,
    val ShowUnattractedOnly: Boolean = false,
    val LoggedInThroughFacebook: Boolean = false,
    val AllowGroupMM: Int = 0
)
