/*
 * Holds at most one instance of each rule kind plus a SuperRuleSet, each mapped to a JSON key that
 * matches its type name. Every property starts null.
 */
package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.minerel.minerel.rules.AgeRule
import com.minerel.minerel.rules.EssayRule
import com.minerel.minerel.rules.GenderRule
import com.minerel.minerel.rules.LanguageRule
import com.minerel.minerel.rules.OriginRule
import com.minerel.minerel.rules.SelectRule
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class SuperRulesViewModel {

    @Json(name = "SelectRule") var selectRule: SelectRule? = null
    @Json(name = "AgeRule") var ageRule: AgeRule? = null
    @Json(name = "GenderRule") var genderRule: GenderRule? = null
    @Json(name = "OriginRule") var originRule: OriginRule? = null
    @Json(name = "EssayRule") var essayRule: EssayRule? = null
    @Json(name = "LanguageRule") var languageRule: LanguageRule? = null
    /**
     * The Rules key here holds a whole SuperRuleSet, and that set's own Rules key holds the list
     * of rules.
     */
    @Json(name = "Rules") var rules: SuperRuleSet? = null

}
