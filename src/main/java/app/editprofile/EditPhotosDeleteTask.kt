/*
 * Deletes the picture at the shared index through the fragment's api, refreshes the picture list
 * and clears the host activity's saving state; any failure is logged and shown as a connectivity
 * issue.
 */
package app.editprofile

import kotlin.jvm.internal.Ref.IntRef
import app.coroutines.CoroutineLauncher
import com.minerel.minerel.editprofile.EditProfileActivity
import app.editprofile.EditPhotos as EditPhotosFragment

suspend fun EditPhotosDeleteTask(idx: IntRef, fragment: EditPhotosFragment) {
    try {
        // An index past the end skips the delete but still refreshes.
        if (idx.element < fragment.pictures.size) {
            val picId = fragment.pictures[idx.element].id
            fragment.api.deletePicture(picId)
        }
        fragment.refreshPictures(true)
        val activity = fragment.activity
        if (activity is EditProfileActivity) {
            activity.toggleSaving(false)
        }
    } catch (e: Exception) {
        CoroutineLauncher.logException(e)
        fragment.showConnectivityIssues()
    }
}
