/*
 * Rotates the current picture left, refreshes the pictures and clears the saving state; a failure
 * is logged and reported as connectivity trouble.
 */
package app.editprofile

import com.minerel.minerel.editprofile.EditProfileActivity
import app.coroutines.CoroutineLauncher

suspend fun EditPhotos.rotatePhotosCoroutine() {
    try {
        // With no current picture, id 0 is sent.
        api.rotateLeft(currentPicture?.id ?: 0L)
        refreshPictures(true)
        (activity as? EditProfileActivity)?.toggleSaving(false)
    } catch (e: Exception) {
        CoroutineLauncher.logError(e)
        showConnectivityIssues()
    }
}
