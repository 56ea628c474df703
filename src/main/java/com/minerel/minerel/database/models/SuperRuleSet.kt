package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.minerel.minerel.rules.SuperRule
import com.squareup.moshi.JsonClass

/**
 * Both properties are nullable and default to null when absent from the JSON.
 */
@Keep
@JsonClass(generateAdapter = true)
class SuperRuleSet {
    var Name: String? = null
    var Rules: List<SuperRule>? = null
}
