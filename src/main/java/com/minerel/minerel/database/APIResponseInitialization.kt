package com.minerel.minerel.database

import androidx.annotation.Keep

import com.minerel.minerel.database.models.Initialization

import moshi.JsonClass

/**
 * Model is null when the response has no Model key.
 */
@Keep
@JsonClass(generateAdapter = true)
public class APIResponseInitialization (
    val Model : Initialization? = null
): APIResponse()
