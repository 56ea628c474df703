/*
 * Holds every criterion that any rule kind can carry and turns it into one specific rule object.
 * The checks in toRegularRule run in a fixed order, the first one that matches decides the kind,
 * and Point and ID are copied into the result.
 */
package com.minerel.minerel.rules

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class SuperRule : Rule() {
    var LowAge: Int? = null
    var HighAge: Int? = null
    var Term: String? = ""
    var OriginCountry: String? = ""
    var Value: Int? = null
    var Field: Int? = null
    var Language: Int? = null
    var Gender: Int? = null

    /**
     * Order matters: age wins over everything, then a non-blank Term, then a non-blank
     * OriginCountry, then Value or Field, then Language, then Gender; with none set it returns
     * null. For example, LowAge=25 with HighAge unset yields an AgeRule from 25 to 110.
     */
    fun toRegularRule(): Rule? {
        //First lets check age
        if (LowAge != null || HighAge != null) {
            val rule = AgeRule()
            rule.HighAge = HighAge ?: 110
            rule.LowAge = LowAge ?: 18
            rule.Point = Point
            rule.ID = ID
            return rule
        }

        //Lets check essay rule
        if (!Term.isNullOrBlank()) {
            val rule = EssayRule()
            rule.Term = Term!!
            rule.Field = Field ?: 0
            rule.Point = Point
            rule.ID = ID
            return rule
        }

        //Lets check origin
        if (!OriginCountry.isNullOrBlank()) {
            val rule = OriginRule()
            rule.OriginCountry = OriginCountry ?: ""
            rule.Point = Point
            rule.ID = ID
            return rule
        }

        //Lets check select
        if (Value != null || Field != null) {
            val rule = SelectRule()
            rule.Value = Value ?: 0
            rule.Field = Field ?: 0
            rule.Point = Point
            rule.ID = ID
            return rule
        }

        //Lets check language
        if (Language != null) {
            val rule = LanguageRule()
            rule.Language = Language ?: 0
            rule.Point = Point
            rule.ID = ID
            return rule
        }

        //Lets check gender
        if (Gender != null) {
            val rule = GenderRule()
            rule.Gender = Gender ?: 0
            rule.Point = Point
            rule.ID = ID
            return rule
        }

        return null

    }


}
