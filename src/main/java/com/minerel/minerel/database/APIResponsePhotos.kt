/*
 * Holds a server response whose Model is a ProfileAndPictures, plus the fields every APIResponse
 * carries.
 */
package com.minerel.minerel.database

import androidx.annotation.Keep
import com.minerel.minerel.database.models.ProfileAndPictures
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
class APIResponsePhotos (val Model: ProfileAndPictures? = null) : APIResponse()
