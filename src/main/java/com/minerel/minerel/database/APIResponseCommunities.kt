/*
 * Extends APIResponse with an optional list of Community under the Model key, null when not
 * supplied.
 */
package com.minerel.minerel.database

import androidx.annotation.Keep

import com.minerel.minerel.database.models.Community

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
public class APIResponseCommunities (
    val Model : List<Community>? = null
): APIResponse()
