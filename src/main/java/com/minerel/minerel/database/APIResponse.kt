/*
 * Holds the Code, Version and ServerProcessingTime fields shared by the response types, each
 * defaulting to zero.
 */
package com.minerel.minerel.database

import androidx.annotation.Keep

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
open class APIResponse (
    @Json(name = "Code")
    var Code : Int = 0,
    @Json(name = "Version")
    var Version : Int = 0,
    @Json(name = "ServerProcessingTime")
    var ServerProcessingTime : Double = 0.0
)
