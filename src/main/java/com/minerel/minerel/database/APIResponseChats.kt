/*
 * Extends APIResponse with an optional ConnectionsModel under the Model key, null when not
 * supplied.
 */
package com.minerel.minerel.database

import androidx.annotation.Keep

import com.minerel.minerel.database.models.ConnectionsModel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
public class APIResponseChats (
    val Model : ConnectionsModel? = null
): APIResponse()
