package com.minerel.minerel.database

import androidx.annotation.Keep

import moshi.JsonClass

/**
 * Base for every response wrapper; subclasses set these three fields after construction, so they
 * must stay var.
 */
@Keep
@JsonClass(generateAdapter = true)
open class APIResponse (
    var Code : Int = 0,
    var Version : Int = 0,
    var ServerProcessingTime : Double = 0.0
)
