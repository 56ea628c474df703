/*
 * Holds one conversation's settings and the profile details of both sides, read from and written
 * to JSON by Moshi. The wire format uses short keys A1 through A25 rather than the Kotlin property
 * names, so renaming a property leaves the JSON unchanged but editing a key breaks the format.
 */
package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field has a default, so a JSON object missing a key still parses and gets 0 or an empty
 * string. Only the terms flag and the other user's username, display name and picture are var and
 * can change after parsing.
 */
@Keep
@JsonClass(generateAdapter = true)
data class UserConvoInformation(
    @Json(name = "A1") val MyOrientation: Int = 0,
    @Json(name = "A2") val MyGender: Int = 0,
    @Json(name = "A3") val MyMaritalStatus: Int = 0,
    @Json(name = "A4") val PremiumUser: Int = 0,
    @Json(name = "A5") val VerifiedUser: Int = 0,
    @Json(name = "A6") var AcceptedTerms: Int = 0,
    @Json(name = "A7") val TheirOrientation: Int = 0,
    @Json(name = "A8") val TheirGender: Int = 0,
    @Json(name = "A9") val TheirAge: Int = 0,
    @Json(name = "A10") val TheirTimeZone: Int = 0,
    @Json(name = "A11") val TheirMaritalStatus: Int = 0,
    @Json(name = "A12") val TheirLocation: String = "",
    @Json(name = "A13") var TheirUsername: String = "",
    @Json(name = "A14") var TheirDisplayname: String = "",
    @Json(name = "A15") var TheirPic: String = "",
    @Json(name = "A16") val MyProfileLength: Int = 0,
    @Json(name = "A17") val MyMemberSinceDays: Int = 0,
    @Json(name = "A18") val TheirMemberSinceDays: Int = 0,
    @Json(name = "A19") val DistanceInMiles: Int = 0,
    @Json(name = "A20") val OnlineStatus: Int = 0,
    @Json(name = "A21") val IsSafeConvo: Int = 0,
    @Json(name = "A22") val OnlyOneMessage: Int = 0,
    @Json(name = "A23") val MessageAllowed: Int = 0,
    @Json(name = "A24") val AudioCallingEnabled: Int = 0,
    @Json(name = "A25") val VideoCallingEnabled: Int = 0
)
