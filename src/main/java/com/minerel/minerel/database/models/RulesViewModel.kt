/*
 * Holds an optional RuleSet and one optional instance of each of six rule types, all mutable and
 * null until set; lacking @Json names, the property names themselves serve as the JSON keys.
 */
package com.minerel.minerel.database.models

import androidx.annotation.Keep

import com.minerel.minerel.rules.AgeRule
import com.minerel.minerel.rules.EssayRule
import com.minerel.minerel.rules.GenderRule
import com.minerel.minerel.rules.LanguageRule
import com.minerel.minerel.rules.OriginRule
import com.minerel.minerel.rules.SelectRule

import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class RulesViewModel {
    var Rules: RuleSet? = null
    var AgeRule: AgeRule? = null
    var GenderRule: GenderRule? = null
    var EssayRule: EssayRule? = null
    var LanguageRule: LanguageRule? = null
    var OriginRule: OriginRule? = null
    var SelectRule: SelectRule? = null
}
