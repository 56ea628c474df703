/*
 * Parcelable JSON model pairing an optional Profile with an optional list of Picture, both under
 * capitalized JSON keys.
 */
package com.minerel.minerel.database.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Keep
@Parcelize
data class ProfileAndPictures(
    @Json(name = "Profile") val profile: Profile?,
    @Json(name = "Pictures") val pictures: List<Picture>?
) : Parcelable
