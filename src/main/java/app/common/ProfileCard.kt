/*
 * Builds a MatchDetails from a Profile by turning raw fields into display text and colours, then
 * draws those details into a user_profile layout. renderProfileCard reads only the MatchDetails,
 * never the Profile. Each optional row is shown only when its text is non-empty, and the like,
 * skip, chat and report buttons are hidden when forEditing is set.
 */
package app.common

import android.content.res.Resources
import android.view.View
import app.matches.MatchDetails
import app.matches.PointSystem
import app.messaging.DateFormatting
import app.messaging.loadProfileImage
import app.messaging.resolveProfilePictureUrl
import app.style.ChatColors
import app.ui.binding.UserProfileBinding
import com.minerel.minerel.R
import com.minerel.minerel.database.models.Profile
import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.ChronoUnit

/**
 * Turns a profile into what its card shows. Hidden age and location stay hidden; the online
 * colour follows the last action: green within the hour, blue within the day, purple within the
 * week (the status dialogs read these colours back).
 */
fun buildProfileDetails(profile: Profile, resources: Resources): MatchDetails {
    val details = MatchDetails()
    details.displayName = profile.name()
    details.gender = profile.gender
    // Genders 0 to 2 have their own label, and any other value, null included, falls to the other
    // label.
    val genderLabel = resources.getString(
        when (profile.gender) {
            0 -> R.string.man
            1 -> R.string.woman
            2 -> R.string.app_co_up_le
            else -> R.string.other
        }
    )
    val dateOfBirth = profile.dateOfBirth
    // The age is shown only with a known birth date and hideAge at 0; otherwise the line is the
    // gender label alone. ChronoUnit.YEARS counts whole years only, so someone one day short of
    // their 34th birthday shows 33.
    details.genderAge = if (dateOfBirth != null && profile.hideAge == 0) {
        val age = ChronoUnit.YEARS.between(DateFormatting.fromDate(dateOfBirth), LocalDateTime.now())
        resources.getString(R.string.gender_age, genderLabel, age.toString())
    } else {
        genderLabel
    }
    // Either verification field being non-blank marks the profile verified. Which of the two was
    // set is not kept.
    details.isVerified = profile.verifiedNormal.isNotBlank() || profile.verifiedCeleb.isNotBlank()
    details.verifiedColor = -7681754
    details.verifiedDescription = resources.getString(R.string.verified_user)
    details.rating = profile.rating
    details.aboutMeContent = profile.aboutMe
    details.info = profile.profession
    // The eight optional sections are joined with a blank line between them, and empty ones are
    // dropped so that no gap appears. For example, with only interests and dreams filled, the
    // result is those two texts separated by one empty line.
    details.otherFields = listOf(
        profile.interests, profile.favorites, profile.sports, profile.conversationTopics,
        profile.dreams, profile.learning, profile.petPeeves, profile.contactmeIf
    ).filter { it.isNotBlank() }.joinToString("\n\n")
    // A hidden location becomes null, which renderProfileCard treats like an empty one and hides
    // the row.
    details.location = if (profile.hideLocation) null else profile.location
    details.languages = profile.languages
    // The gender picks one of the first four gradient colours. Null reads as 0 and anything
    // outside 0..3 is clamped, so 7 uses index 3.
    details.iconColor = ChatColors.gradientA[(profile.gender ?: 0).coerceIn(0, 3)]
    val lastAction = profile.lastAction?.let { DateFormatting.fromDate(it) }
    val now = LocalDateTime.now()
    // The shortest window is checked first, so an action 30 minutes ago takes the first colour
    // even though it is also within the day.
    details.onlineColor = when {
        lastAction != null && lastAction.plusHours(1) > now -> -16724992
        lastAction != null && lastAction.plusDays(1) > now -> -12627531
        else -> -2441217
    }
    // The online marker shows for activity within seven days, or whenever notifications are
    // active, whatever the last action.
    details.isOnline = (lastAction != null && lastAction.plusDays(7) > now) || profile.notificationsActive
    details.pictureCount = profile.pictureCount
    details.picture = profile.resolveProfilePictureUrl()
    details.pointSystem = PointSystem(profile.pointScore, profile.pointCalculations, profile.missingPointCalculations)
    return details
}

/**
 * Draws [details] onto a profile card (layout user_profile) inside [view]. A card shown for
 * editing one's own profile has no like, skip, chat or report buttons.
 */
fun renderProfileCard(details: MatchDetails, view: View, resources: Resources, forEditing: Boolean) {
    val binding = UserProfileBinding.bind(view)
    binding.displayName.text = details.displayName
    binding.genderAge.text = details.genderAge
    binding.aboutMe.text = details.aboutMeContent
    binding.infoText.text = details.info
    binding.otherFields.text = details.otherFields
    binding.locationText.text = details.location
    binding.languagesText.text = details.languages
    // Each optional row's icon copies its text's visibility, so the text and its icon always hide
    // together.
    binding.infoText.visibility = if (details.info.isEmpty()) View.GONE else View.VISIBLE
    binding.infoIcon.visibility = binding.infoText.visibility
    binding.languagesText.visibility = if (details.languages.isEmpty()) View.GONE else View.VISIBLE
    binding.languagesIcon.visibility = binding.languagesText.visibility
    binding.locationText.visibility = if (details.location.isNullOrEmpty()) View.GONE else View.VISIBLE
    binding.locationIcon.visibility = binding.locationText.visibility
    binding.languagesIcon.setTextColor(details.iconColor)
    binding.locationIcon.setTextColor(details.iconColor)
    binding.infoIcon.setTextColor(details.iconColor)
    binding.verifiedUserIcon.visibility = if (details.isVerified) View.VISIBLE else View.GONE
    binding.verifiedUserIcon.setTextColor(details.verifiedColor)
    binding.verifiedUserIcon.contentDescription = details.verifiedDescription
    binding.userOnlineStatus.visibility = if (details.isOnline) View.VISIBLE else View.GONE
    binding.userOnlineStatus.setTextColor(details.onlineColor)
    binding.pictureCount.text = details.pictureCount.toString()
    // The count is shown only for more than one picture, so a profile with 1 picture hides it.
    binding.pictureCount.visibility = if (details.pictureCount > 1) View.VISIBLE else View.GONE
    // Without a point system the three texts are set to null, which clears them.
    binding.pointSystem.text = details.pointSystem?.description(resources)
    binding.pointSystemTitle.text = details.pointSystem?.title(resources)
    binding.pointSystemTotal.text = details.pointSystem?.total
    val buttons = if (forEditing) View.GONE else View.VISIBLE
    binding.likeButton.visibility = buttons
    binding.likeButtonText.visibility = buttons
    binding.skipButton.visibility = buttons
    binding.skipButtonText.visibility = buttons
    binding.chatButton.visibility = buttons
    binding.chatButtonText.visibility = buttons
    binding.bottomChatButton.visibility = buttons
    binding.reportUser.visibility = buttons
    // The picture fills the card width; no rounding.
    loadProfileImage(details.picture, view, binding.profilePicture, 0, -1)
}
