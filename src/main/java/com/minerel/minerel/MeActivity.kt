/*
 * Builds the Me screen once in onCreate and sets every part of it from stored preferences and the
 * current profile. It shows or hides the profile-picture notification badge and the review prompt,
 * and hands each button and icon to one of four listener classes with an index. It starts the
 * profile-picture refresh on mainScope and writes the name text. Finally it publishes a weak
 * reference to itself through ActivityRefs.
 */
package com.minerel.minerel

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsControllerCompat
import storage.SP
import app.clicks.ActivityRefs
import app.clicks.MeActivityClickListener
import app.clicks.MeActivityNavListener
import app.clicks.MeMenuClickListener
import app.clicks.MeMenuReviewClickListener
import app.clicks.refreshProfilePicture
import app.coroutines.launch
import app.messaging.DateFormatting
import app.style.MinerelActivity
import org.threeten.bp.LocalDateTime as DateTime
import app.ui.binding.ActivityMeBinding
import java.lang.ref.WeakReference
import java.util.Locale

class MeActivity : MinerelActivity() {

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Assigned in onCreate before any other use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // False makes the status bar icons draw in a light colour.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
        //Inflates the main UI
        binding = ActivityMeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        //Sets the strings for the UI screen.
        binding.include.headerTitle.setText(getString(R.string.me))  //Set Me title on top header
        // Defaults to true, so the badge shows until the preference is stored as false.
        val notificationsIconState =
            SP.getBoolean("ShowProfilePicNotification", true)
        // INVISIBLE hides the badge but keeps its layout space.
        binding.notificationEdit.visibility =
            if (notificationsIconState) View.VISIBLE else View.INVISIBLE

        //Sets all the listeners for the buttons part of the UI
        binding.editMyProfileButton.setOnClickListener(MeActivityNavListener(this, 0))
        binding.userNameButton.setOnClickListener(MeMenuClickListener(this, 1))
        binding.idealMatchButton.setOnClickListener(MeActivityClickListener(this, 1))
        binding.idealMatchIcon.setOnClickListener(MeActivityNavListener(this, 2))
        binding.communitiesButton.setOnClickListener(MeMenuReviewClickListener(this, 2))
        binding.communitiesIcon.setOnClickListener(MeMenuClickListener(this, 2))
        binding.helpButton.setOnClickListener(MeActivityClickListener(this, 2))
        binding.helpLegalIcon.setOnClickListener(MeActivityNavListener(this, 3))
        binding.settingsButton.setOnClickListener(MeMenuReviewClickListener(this, 3))
        binding.generalSettingsIcon.setOnClickListener(MeMenuClickListener(this, 3))
        binding.privacyButton.setOnClickListener(MeMenuReviewClickListener(this, 0))
        binding.privacySettingsIcon.setOnClickListener(MeMenuClickListener(this, 0))
        binding.include.backButton.setOnClickListener(MeActivityClickListener(this, INITIAL_STATE))

        //Launches the coroutine that refreshes the profile picture.
        launch(mainScope) { refreshProfilePicture() }

        binding.profilePicture.setOnClickListener(MeActivityNavListener(this, 1))
        var reviewNotificationState = false
        val currentProfile = MinerelApplication.profile
        // If either condition holds, the joined-date check is skipped and the prompt is not due.
        val shownReview: Boolean =
            SP.getBoolean("ReviewedApp", false) || MinerelApplication.appState.api.userID == 544L
        if (!shownReview) {
            // A null profile or registrationTime leaves joined null, so no prompt is due.
            val joined: DateTime? = currentProfile?.registrationTime?.let { DateFormatting.fromDate(it) }
            //If user joined at least one day ago
            if (joined != null && joined <= DateTime.now().minusDays(1L)) reviewNotificationState = true
        }
        // The review row shows when the prompt is due or when api.userID is 2706. GONE removes the
        // views from the layout entirely.
        if (!reviewNotificationState && api.userID != 2706L) {
            binding.giveMinerelReview.visibility = View.GONE
            binding.reviewIcon.visibility = View.GONE
            binding.reviewNotification.visibility = View.GONE
        } else {
            binding.giveMinerelReview.visibility = View.VISIBLE
            binding.reviewIcon.visibility = View.VISIBLE
            binding.reviewNotification.visibility = View.VISIBLE
        }
        // The listener is attached even when the row is hidden.
        binding.giveMinerelReview.setOnClickListener(MeMenuReviewClickListener(this, 1))
        //Sets the name of the profile under the user picture.
        if (currentProfile != null) {
            // Examples: blank displayName shows the username. "Ann" with username "ann" shows
            // "Ann". "Ann" with username "ann99" shows "Ann (ann99)". Locale.ROOT keeps the
            // case-insensitive match independent of the device language.
            binding.userNameButton.setText(
                when {
                    currentProfile.displayName.isBlank() -> currentProfile.username
                    currentProfile.displayName
                        .lowercase(Locale.ROOT) == currentProfile.username.lowercase(
                        Locale.ROOT
                    ) -> currentProfile.displayName
                    else -> "${currentProfile.displayName} (${currentProfile.username})"
                }
            )
        }

        // A WeakReference lets the activity be garbage-collected after it is destroyed. It is set
        // last, so it is published only after the screen is fully set up.
        ActivityRefs.meActivityRef = WeakReference(this)
    }
}
