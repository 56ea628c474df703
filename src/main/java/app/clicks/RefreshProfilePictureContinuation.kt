/*
 * Loads the stored profile picture into the profile image view with a 50 dp radius converted to
 * pixels; at density 3, for example, that is 150 px.
 */
package app.clicks

import app.messaging.loadProfileImage
import com.minerel.minerel.MeActivity
import com.minerel.minerel.MinerelApplication

suspend fun MeActivity.refreshProfilePicture() {
    val imgUrl = MinerelApplication.appState.getProfilePictureName()

    loadProfileImage(
        url = imgUrl,
        iv = binding.profilePicture,
        v = binding.profilePicture,
        radius = (50 * resources.displayMetrics.density).toInt(),
        placeholder = -1
    )
}
