/*
 * Mutable JSON model holding an optional name and an optional list of Rule, both null until set.
 */
package com.minerel.minerel.database.models

import androidx.annotation.Keep

import com.minerel.minerel.rules.Rule

import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class RuleSet {
    var Name: String? = null
    var Rules: List<Rule>? = null
}
