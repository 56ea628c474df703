/*
 * Awards Point when one of a profile's free-text fields contains Term, ignoring case, and
 * describes the rule as localized text naming the searched field. Field picks the text: 1 to 8
 * each select one profile property, 9 searches nine of them, and 0 or any other number falls back
 * to interests, with toString labelling fields by the same numbering.
 */
package com.minerel.minerel.rules

import android.content.res.Resources
import com.minerel.minerel.R
import com.minerel.minerel.database.models.Profile
import com.squareup.moshi.JsonClass
import java.util.Locale

@JsonClass(generateAdapter = true)
class EssayRule : Rule() {
    var Term: String = ""
    var Field: Int = 0
    /**
     * Matching lowercases both sides with Locale.ROOT so results do not depend on the device
     * language, then uses a substring test; an empty Term is contained in every string and
     * therefore matches any profile. For example Term "Chess" against interests "board games,
     * chess" returns Point.
     */
    override fun applyProfile(input: Profile): Long {
        when(Field){
            0 ->{
                if(input.interests.lowercase(Locale.ROOT).contains(Term.lowercase(Locale.ROOT))){
                    return Point
                }}
            9 ->{
                // Checks run left to right and stop at the first hit, so the result is Point once
                // however many fields contain Term.
                if(input.conversationTopics.lowercase(Locale.ROOT).contains(Term.lowercase(Locale.ROOT))
                  ||input.interests.lowercase(Locale.ROOT).contains(Term.lowercase(Locale.ROOT))
                  ||input.profession.lowercase(Locale.ROOT).contains(Term.lowercase(Locale.ROOT))
                  ||input.languages.lowercase(Locale.ROOT).contains(Term.lowercase(Locale.ROOT))
                  ||input.favorites.lowercase(Locale.ROOT).contains(Term.lowercase(Locale.ROOT))
                  ||input.petPeeves.lowercase(Locale.ROOT).contains(Term.lowercase(Locale.ROOT))
                  ||input.aboutMe.lowercase(Locale.ROOT).contains(Term.lowercase(Locale.ROOT))
                  ||input.sports.lowercase(Locale.ROOT).contains(Term.lowercase(Locale.ROOT))
                  ||input.contactmeIf.lowercase(Locale.ROOT).contains(Term.lowercase(Locale.ROOT))
                ){
                    return Point
                }}
            1 ->{
                if(input.conversationTopics.lowercase(Locale.ROOT).contains(Term.lowercase(Locale.ROOT))){
                    return Point
                }}
            2 ->{
                if(input.profession.lowercase(Locale.ROOT).contains(Term.lowercase(Locale.ROOT))){
                    return Point
                }}
            3 ->{
                if(input.languages.lowercase(Locale.ROOT).contains(Term.lowercase(Locale.ROOT))){
                    return Point
                }}
            4 ->{
                if(input.favorites.lowercase(Locale.ROOT).contains(Term.lowercase(Locale.ROOT))){
                    return Point
                }}
            5 ->{
                if(input.petPeeves.lowercase(Locale.ROOT).contains(Term.lowercase(Locale.ROOT))){
                    return Point
                }}
            6 ->{
                if(input.aboutMe.lowercase(Locale.ROOT).contains(Term.lowercase(Locale.ROOT))){
                    return Point
                }}
            7 ->{
            if(input.sports.lowercase(Locale.ROOT).contains(Term.lowercase(Locale.ROOT))){
                return Point
            }}
            8 ->{
            if(input.contactmeIf.lowercase(Locale.ROOT).contains(Term.lowercase(Locale.ROOT))){
                return Point
            }}
            else ->{
                if(input.interests.lowercase(Locale.ROOT).contains(Term.lowercase(Locale.ROOT))){
                    return Point
                }}
        }
        return 0
    }
    override fun toString(resources: Resources?): String {
        // Unlike the age and gender rules, a missing Resources yields a fixed English message
        // rather than an empty string.
        if(resources == null){
            return "no resource parameter specified"
        }
        val field_name = when (Field) {
            1 -> {
                resources.getString(R.string.conversation_topics)
            }
            2 ->{
                resources.getString(R.string.profile_profession)
            }
            3 ->{
                resources.getString(R.string.profile_languages)
            }
            4 ->{
                resources.getString(R.string.profile_favorites)
            }
            5 ->{
                resources.getString(R.string.profile_pet_peeves)
            }
            6 ->{
                resources.getString(R.string.about_me)
            }
            7 ->{
                resources.getString(R.string.profile_sports)
            }
            8 ->{
                resources.getString(R.string.profile_contactme_if)
            }
            9 ->{
                resources.getString(R.string.any_field)
            }
            else -> {
                resources.getString(R.string.profile_interests)
            }
        }
        // Term is passed with its original casing even though matching ignores case; e.g. Field 4,
        // Term "Jazz", Point 3 fills in the favorites label, "Jazz" and "3".
        return resources.getString(R.string.if_term_present, field_name, Term,Point.toString())

    }
}
