/*
 * Extends APIResponse with a mutable, optional Conference under the Model key, null by default.
 */
package com.minerel.minerel.database

import androidx.annotation.Keep

import com.minerel.minerel.database.models.Conference

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
public class APIResponseConference (
    var Model : Conference? = null
): APIResponse()
