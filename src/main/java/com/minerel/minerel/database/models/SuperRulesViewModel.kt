package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.minerel.minerel.rules.AgeRule
import com.minerel.minerel.rules.EssayRule
import com.minerel.minerel.rules.GenderRule
import com.minerel.minerel.rules.LanguageRule
import com.minerel.minerel.rules.OriginRule
import com.minerel.minerel.rules.SelectRule
import com.squareup.moshi.JsonClass

/**
 * Each property name matches its type name, so generated JSON keys equal the rule class names.
 * Every rule is optional and null when absent.
 */
@Keep
@JsonClass(generateAdapter = true)
class SuperRulesViewModel {

    var SelectRule: SelectRule? = null
    var AgeRule: AgeRule? = null
    var GenderRule: GenderRule? = null
    var OriginRule: OriginRule? = null
    var EssayRule: EssayRule? = null
    var LanguageRule: LanguageRule? = null
    var Rules: SuperRuleSet? = null

}
