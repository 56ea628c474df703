/*
 * Holds profile label strings as mutable globals with English defaults, and initialize replaces
 * only the four gender labels from resources. translations maps a code to its text and is read by
 * translate and sortedTranslations. distanceText fills whichever distance format is chosen.
 */
package app.messaging

import android.content.res.Resources
import com.minerel.minerel.R
import java.util.ArrayList
import java.util.Comparator
import java.util.HashMap

object ProfileLabels {
    var manLabel = "Man"
    var womanLabel = "Woman"
    var coupleLabel = "Couple"
    var otherLabel = "Other"
    var withinMilesLabel = "within 25 miles"
    var translations: HashMap<String, String> = HashMap()
    var lessThanMileLabel = "currently less than one mile away"
    var milesAwayFormat = "currently less than %s miles away"
    var kmsAwayFormat = "currently less than %s kms away"
    var dealbreakerNote = "(you marked this as a dealbreaker in your questionnaire"

    var notUnlockedLabel = "not unlocked yet"
    var prosAndConsLabel = "Pros and cons"
    var totalPointsFormat = "Total points: %s points"
    var questionnaireLabel = "Take the questionnaire"
    var onlineNowLabel = "Online now"
    var onlineTodayLabel = "Online today"
    var notificationsEnabledLabel = "Notifications enabled"

    /**
     * Takes the gender labels from the app's strings (MinerelApplication.onCreate); the other
     * labels keep their English defaults and the country table is filled by the caller.
     */
    fun initialize(resources: Resources) {
        manLabel = resources.getString(R.string.man)
        womanLabel = resources.getString(R.string.woman)
        coupleLabel = resources.getString(R.string.app_co_up_le)
        otherLabel = resources.getString(R.string.other)
    }

    fun translate(code: String): String? {
        // Falls back to the code itself when the table is empty or lacks it, e.g. with only "de"
        // mapped, "fr" comes back as "fr".
        return if (translations.isNotEmpty() && translations.containsKey(code)) translations[code] else code
    }

    /**
     * Builds a new list on each read, swapping each entry to (text, code) and ordering by text
     * with case-sensitive string comparison.
     */
    val sortedTranslations: ArrayList<Pair<String, String>>
        get() {
            val ret: ArrayList<Pair<String, String>> = arrayListOf()
            translations.entries.forEach { ret.add(Pair(it.value, it.key)) }
            if (ret.size > 1)
                ret.sortWith(Comparator { a, b -> compareValues(a.first, b.first) })
            return ret
        }

    fun distanceText(distance: Int, isMilesVersion: Boolean): String {
        return if (isMilesVersion)
            // Both "%1$s" and "%s" are replaced, so a positional resource format works too.
            // Distance 5 with the default miles format gives "currently less than 5 miles away".
            ProfileLabels.milesAwayFormat.replace("%1\$s", distance.toString()).replace(
                "%s",
                distance.toString()
            )
        else
            ProfileLabels.kmsAwayFormat.replace("%1\$s", distance.toString()).replace(
                "%s",
                distance.toString()
            )
    }
}
