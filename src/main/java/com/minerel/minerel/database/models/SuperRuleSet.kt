/*
 * A mutable JSON model that pairs an optional rule-set name with an optional list of SuperRule,
 * both null until assigned.
 */
package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.minerel.minerel.rules.SuperRule
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class SuperRuleSet {
    @Json(name = "Name") var name: String? = null
    @Json(name = "Rules") var rules: List<SuperRule>? = null
}
