/*
 * Extends APIResponse with an optional Initialization, read from the JSON key Model into the model
 * property.
 */
package com.minerel.minerel.database

import androidx.annotation.Keep

import com.minerel.minerel.database.models.Initialization

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
public class APIResponseInitialization (
    @Json(name = "Model") val model : Initialization? = null
): APIResponse()
