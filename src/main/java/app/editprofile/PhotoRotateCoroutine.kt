/*
 * Rotates the current photo to the right through the API, then refreshes the pictures and turns
 * off the saving state on a hosting EditProfileActivity. Failures are logged and reported as
 * connectivity issues.
 */
package app.editprofile

import com.minerel.minerel.editprofile.EditProfileActivity
import app.coroutines.CoroutineLauncher

class PhotoRotateCoroutine(private val fragment: EditPhotos) {
    suspend fun invoke() {
        try {
            // When there is no current picture, id 0 is sent.
            val photoId = fragment.currentPicture?.id ?: 0
            fragment.api.rotateRight(photoId)
            fragment.refreshPictures(true)
            (fragment.activity as? EditProfileActivity)?.toggleSaving(false)
        } catch (e: Exception) {
            CoroutineLauncher.logError(e)
            fragment.showConnectivityIssues()
        }
    }
}
