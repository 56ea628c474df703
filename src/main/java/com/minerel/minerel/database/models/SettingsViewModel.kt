/*
 * Describes a user's settings as one immutable value that Moshi reads from and writes to JSON
 * whose keys are PascalCase names such as ShowToMen. Visibility flags, per-group age bounds for
 * men, women, couples and others, a point threshold and optional nested e-mail preferences travel
 * together, and changing any of them means building a new value with copy(), since every property
 * is a val.
 */
package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class SettingsViewModel(
    @Json(name = "EMailPreferences") val eMailPreferences: EMailSettings? = null,
    @Json(name = "ShowMyPostHistory") val showMyPostHistory: Boolean = false,
    @Json(name = "ShowToMen") val showToMen: Boolean = false,
    @Json(name = "ShowToWomen") val showToWomen: Boolean = false,
    @Json(name = "ShowToCouples") val showToCouples: Boolean = false,
    @Json(name = "ShowToOthers") val showToOthers: Boolean = false,
    @Json(name = "OnlyOneMessage") val onlyOneMessage: Boolean = false,
    @Json(name = "PointThreshold") val pointThreshold: Long = 0,
    @Json(name = "OnlyIfLiked") val onlyIfLiked: Boolean = false,
    @Json(name = "HideLocation") val hideLocation: Boolean = false,
    @Json(name = "HideAge") val hideAge: Boolean = false,
    @Json(name = "HideFromSearchResults") val hideFromSearchResults: Boolean = false,
    @Json(name = "HideLastOnline") val hideLastOnline: Boolean = false,
    @Json(name = "MenMinAge") val menMinAge: Int = 0,
    @Json(name = "MenMaxAge") val menMaxAge: Int = 0,
    @Json(name = "WomenMinAge") val womenMinAge: Int = 0,
    @Json(name = "WomenMaxAge") val womenMaxAge: Int = 0,
    @Json(name = "CouplesMinAge") val couplesMinAge: Int = 0,
    @Json(name = "CouplesMaxAge") val couplesMaxAge: Int = 0,
    @Json(name = "OthersMinAge") val othersMinAge: Int = 0,
    @Json(name = "OthersMaxAge") val othersMaxAge: Int = 0,
    @Json(name = "ShowToGayMen") val showToGayMen: Boolean = false,
    @Json(name = "ShowToGayWomen") val showToGayWomen: Boolean = false,
    @Json(name = "ShowToStraightMen") val showToStraightMen: Boolean = false,
    @Json(name = "ShowToStraightWomen") val showToStraightWomen: Boolean = false,
    @Json(name = "ShowUnattractedOnly") val showUnattractedOnly: Boolean = false,
    @Json(name = "LoggedInThroughFacebook") val loggedInThroughFacebook: Boolean = false,
    @Json(name = "AllowGroupMM") val allowGroupMM: Int = 0
)
