/*
 * Awards the rule's Point to a profile whose age falls inside the inclusive LowAge..HighAge range,
 * preferring a positive ageUnitTest over a value computed from dateOfBirth, and renders the rule
 * as localized text using a below, over or between phrasing.
 */
package com.minerel.minerel.rules

import android.content.res.Resources
import org.threeten.bp.LocalDateTime
import com.minerel.minerel.R
import com.minerel.minerel.database.models.Profile
import com.squareup.moshi.JsonClass
import app.messaging.DateFormatting

@JsonClass(generateAdapter = true)
class AgeRule : Rule() {
    var LowAge = 0
    var HighAge = 0
    override fun applyProfile(input: Profile): Long {
        // Zero means no upper bound, but this rewrites the field itself, so after one call
        // toString sees 100000 and picks the between phrasing instead of over; e.g. LowAge 18,
        // HighAge 0, ageUnitTest 25 yields Point.
        if (HighAge == 0) {
            HighAge = 100000
        }
        //a set AgeUnitTest takes precedence over the date of birth
        if ((input.ageUnitTest ?: 0) > 0) {
            // A positive but out-of-range ageUnitTest returns 0 without consulting dateOfBirth.
            if (input.ageUnitTest in LowAge..HighAge) {
                return Point
            }
        } else if (input.dateOfBirth != null) {
            val age = DateFormatting.daysBetween(
                DateFormatting.fromDate(input.dateOfBirth!!),
                LocalDateTime.now()
            )
            if (age in LowAge..HighAge) {
                return Point
            }
        }
        return 0
    }
    override fun toString(resources: Resources?): String {
        if(resources ==null){
            return ""
        }

        if(LowAge==0){
            return resources.getString(R.string.age_below,HighAge.toString(),Point.toString())
        }
        return if(HighAge==0){
            resources.getString(R.string.age_over,LowAge.toString(),Point.toString())
        } else{
            resources.getString(R.string.age_between,LowAge.toString(),HighAge.toString(),Point.toString())
        }
    }
}
