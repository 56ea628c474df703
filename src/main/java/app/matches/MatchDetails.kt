/*
 * Plain holders filled with defaults. MatchDetails is a mutable bag set field by field, while
 * PointSystem is immutable and turns its score and calculations into display text using the app's
 * resources.
 */
package app.matches

import android.content.res.Resources
import com.minerel.minerel.R

/**
 * What a profile card shows for one user: the stack's cards, another user's profile screen and
 * the preview of one's own profile are all drawn from it (buildProfileDetails makes it).
 */
class MatchDetails {
    var displayName: String = ""
    var genderAge: String = ""
    /** 0 man, 1 woman, 2 couple, 3 other; null when unknown. */
    var gender: Int? = null
    var isVerified: Boolean = false
    var verifiedColor: Int = 0
    var verifiedDescription: String = ""
    /** My rating of this user, null when not rated. */
    var rating: Int? = null
    var aboutMeContent: String = ""
    var info: String = ""
    var otherFields: String = ""
    var location: String? = null
    var languages: String = ""
    var iconColor: Int = 0
    var isOnline: Boolean = false
    var onlineColor: Int = 0
    var pictureCount: Long = 0
    /** The profile picture, as loadProfileImage takes it. */
    var picture: String = ""
    var pointSystem: PointSystem? = null
}

/**
 * The points this user scores under my rules, and how they add up.
 */
class PointSystem(val score: Double, val calculations: String, val missing: String) {
    /**
     * Formats with no decimals in the default locale. For example, a score of 12.6 gives "13" and
     * 7.0 gives "7".
     */
    val total: String
        get() = String.format("%.0f", score)

    fun title(resources: Resources): String = resources.getString(R.string.point_system_title, total)

    /**
     * A blank calculations string falls back to the point_system_empty text; otherwise only the
     * surrounding whitespace is trimmed off.
     */
    fun description(resources: Resources): String =
        if (calculations.isBlank()) resources.getString(R.string.point_system_empty) else calculations.trim()
}
