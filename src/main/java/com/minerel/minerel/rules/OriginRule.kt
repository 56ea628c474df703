/*
 * Scores a Profile by comparing its origins text with a configured country, case-insensitively,
 * and builds localized descriptions of the rule from string resources.
 */
package com.minerel.minerel.rules

import android.content.res.Resources
import com.minerel.minerel.R
import com.minerel.minerel.database.models.Profile
import com.squareup.moshi.JsonClass
import java.util.Locale
import app.messaging.ProfileLabels

@JsonClass(generateAdapter = true)
class OriginRule : Rule() {
    var OriginCountry : String = ""

    // Awards the rule's points when the profile's origin matches the configured country, ignoring case.
    override fun applyProfile(input: Profile) : Long {
        val i = input.origins.toLowerCase(Locale.ROOT)
        val c = OriginCountry.toLowerCase(Locale.ROOT)

        // A blank OriginCountry never scores, even against a blank origin. Otherwise "FR" and "fr"
        // both lower to "fr" and match, returning Point.
        return if(i == c && !OriginCountry.isBlank())
            Point
        else
            0L
    }

    override fun toString(r : Resources?) : String {
        // Without Resources there is nothing to format, so an empty string is returned.
        return if(r == null)
            ""
        else
            r.getString(R.string.rule_origin, ProfileLabels.translate(OriginCountry), Point.toString())
    }

    fun explain(r : Resources?) : String {
        return if(r == null)
            ""
        else
            r.getString(R.string.because_rule_origin, Point.toString(), ProfileLabels.translate(OriginCountry))
    }
}
