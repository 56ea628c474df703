package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class UserConvoInformation(
    @Json(name = "A1") val myOrientation: Int = 0,
    @Json(name = "A2") val myGender: Int = 0,
    @Json(name = "A3") val MyMaritalStatus: Int = 0,
    @Json(name = "A4") val premiumUser: Int = 0,
    @Json(name = "A5") val VerifiedUser: Int = 0,
    @Json(name = "A6") var acceptedTerms: Int = 0,
    @Json(name = "A7") val theirOrientation: Int = 0,
    @Json(name = "A8") val theirGender: Int = 0,
    @Json(name = "A9") val TheirAge: Int = 0,
    @Json(name = "A10") val theirTimeZone: Int = 0,
    @Json(name = "A11") val TheirMaritalStatus: Int = 0,
    @Json(name = "A12") val theirLocation: String = "",
    @Json(name = "A13") var theirUsername: String = "",
    @Json(name = "A14") var theirDisplayname: String = "",
    @Json(name = "A15") var theirPic: String = "",
    @Json(name = "A16") val MyProfileLength: Int = 0,
    @Json(name = "A17") val MyMemberSinceDays: Int = 0,
    @Json(name = "A18") val TheirMemberSinceDays: Int = 0,
    @Json(name = "A19") val distanceInMiles: Int = 0,
    @Json(name = "A20") val onlineStatus: Int = 0,
    @Json(name = "A21") val isSafeConvo: Int = 0,
    @Json(name = "A22") val onlyOneMessage: Int = 0,
    @Json(name = "A23") val messageAllowed: Int = 0,
    @Json(name = "A24") val audioCallingEnabled: Int = 0,
    @Json(name = "A25") val videoCallingEnabled: Int = 0
)
