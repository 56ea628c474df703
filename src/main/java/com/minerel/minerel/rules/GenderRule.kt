/*
 * Awards Point to a profile whose integer gender equals the rule's Gender exactly, and describes
 * the rule with that gender's label, lowercased under Locale.ROOT, inserted into a localized
 * sentence.
 */
package com.minerel.minerel.rules

import android.content.res.Resources
import com.minerel.minerel.R
import com.minerel.minerel.database.models.Profile
import com.squareup.moshi.JsonClass
import java.util.Locale
import app.util.AppHelpers as CoroutineUtils

@JsonClass(generateAdapter = true)
class GenderRule: Rule(){
    var Gender =0
    override fun toString(resources: Resources?): String {
        if(resources ==null){
            return ""
        }
        return  resources.getString(R.string.if_target_man, CoroutineUtils.genderLabel(Gender).lowercase(Locale.ROOT),Point.toString() )
    }

    override fun applyProfile(input: Profile): Long {
        return if(input.gender == Gender){
            Point
        } else{
            0
        }
    }
}
