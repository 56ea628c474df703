/*
 * Extends APIResponse with a mutable, optional MessageThreadViewModel under the Model key, null by
 * default.
 */
package com.minerel.minerel.database

import androidx.annotation.Keep

import com.minerel.minerel.database.models.MessageThreadViewModel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
public class APIResponseConvo (
    var Model : MessageThreadViewModel? = null
): APIResponse()
