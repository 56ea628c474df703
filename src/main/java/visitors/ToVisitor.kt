/*
 * Turns one UserViewNew record into a Visitor row, choosing each field's text from the record's
 * values and the current time. Every time check calls LocalDateTime.now(), so the same record
 * gives different labels as time passes. Each field gets its text independently of the others.
 */
package visitors


import com.minerel.minerel.database.models.*
import android.content.res.Resources
import android.text.SpannableString
import app.chats.MatchIcon
import app.evrizo.OnlineStatus
import app.messaging.DateFormatting
import app.messaging.resolveImageUrl
import com.minerel.minerel.R
import com.minerel.minerel.database.models.UserViewNew
import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.ChronoUnit
import java.util.Date

/**
 * The visitors tab's row for one visit. A visit after [latestViewed] is marked new; a visitor's
 * like of me shows only to premium users.
 */
internal fun UserViewNew.toVisitor(latestViewed: Date, resources: Resources, isPremium: Boolean): Visitor {
    val visitor = Visitor()
    visitor.userId = userID
    visitor.username = userName
    visitor.avatar = if (displayName.isBlank()) userName else displayName
    val genderLabel = resources.getString(
        when (gender) {
            0 -> R.string.man
            1 -> R.string.woman
            2 -> R.string.app_co_up_le
            else -> R.string.other
        }
    )
    val birth = dateOfBirth
    val genderAge = if (birth != null) {
        // Counts whole years only: someone 25 years and 11 months old shows 25.
        val age = ChronoUnit.YEARS.between(DateFormatting.fromDate(birth), LocalDateTime.now())
        resources.getString(R.string.gender_age, genderLabel, age.toString())
    } else {
        genderLabel
    }
    // The location is left off when it is hidden or blank, leaving only the gender and age text.
    visitor.photo = if (hideLocation || location.isBlank()) genderAge else "$genderAge, $location"
    visitor.spannableName = SpannableString(aboutMe)
    val visited = viewDate
    // A visit at exactly latestViewed is not new, because after is a strict comparison.
    visitor.notes = if (visited != null && visited.after(latestViewed)) resources.getString(R.string.new_visitor) else ""
    visitor.visitTime = if (visited != null) {
        DateFormatting.formatChatDate(DateFormatting.fromDate(visited), LocalDateTime.now(), resources.getString(R.string.yesterday))
    } else {
        ""
    }
    // The mid thumbnail wins over the small one. With neither, gender 0 gets the man's picture and
    // every other gender, including 2, gets the woman's.
    visitor.bio = when {
        midThumbnailLocation.isNotBlank() -> midThumbnailLocation.resolveImageUrl()
        smallThumbnailLocation.isNotBlank() -> smallThumbnailLocation.resolveImageUrl()
        gender == 0 -> "profileman.jpg"
        else -> "profilewoman.jpg"
    }
    // Order matters: a mutual match shows MutualMatch even when both ratings are 4 or more.
    visitor.rating = when {
        isMutualMatch -> MatchIcon.MutualMatch
        myRatingOfThem >= 4 -> MatchIcon.ILikeThem
        isPremium && myRating >= 4 -> MatchIcon.TheyLikeMe
        else -> MatchIcon.None
    }
    val lastSeen = lastOnline?.let { DateFormatting.fromDate(it) }
    val now = LocalDateTime.now()
    // Example: last seen 30 hours ago fails the one-hour and one-day checks and gives
    // ONLINE_OK_SOWHAT. Last seen more than 7 days ago, or never, falls to notificationsEnabled.
    visitor.onlineStatus = when {
        lastSeen != null && lastSeen.plusHours(1) > now -> OnlineStatus.ONLINE_NOW
        lastSeen != null && lastSeen.plusDays(1) > now -> OnlineStatus.ONLINE_TODAY
        lastSeen != null && lastSeen.plusDays(7) > now -> OnlineStatus.ONLINE_OK_SOWHAT
        notificationsEnabled -> OnlineStatus.ONLINE_OFF_NOTIFS_EN
        else -> OnlineStatus.ONLINE_OFFLINE
    }
    return visitor
}
