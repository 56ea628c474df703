package com.minerel.minerel

import android.view.View
import storage.SP
import app.messaging.loadProfileImage

/**
 * A coroutine refreshing the profile picture in the meButton.
 *
 * @param profPicture profile picture string.
 */
internal class ProfilePictureCoroutine(
    private val profPicture: String,
    private val activity: MainActivity
) {
    fun run() {
        loadProfileImage(
            profPicture,
            activity.binding.meButton,
            activity.binding.meButton,
            (21 * activity.resources.displayMetrics.density).toInt(),
            R.drawable.neutral
        )
        // The notification badge is shown unless the "ShowProfilePicNotification" flag is false,
        // so it defaults to visible.
        activity.binding.profileNotification.visibility = if (SP.getBoolean("ShowProfilePicNotification", true)) View.VISIBLE else View.INVISIBLE
    }
}
