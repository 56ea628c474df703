/*
 * Holds a server response whose Model is a PasswordResetOptions, plus the fields every APIResponse
 * carries.
 */
package com.minerel.minerel.database

import androidx.annotation.Keep
import com.minerel.minerel.database.models.PasswordResetOptions
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
class APIResponsePasswordResetOptions (val Model: PasswordResetOptions? = null) : APIResponse()
