/*
 * Asks the api to make the current picture the profile picture, refreshes the picture list and
 * re-enables saving on the hosting EditProfileActivity, all from the calling coroutine. The
 * reply's model string then decides, on the main scope, between a success toast and an alert that
 * explains the refusal. Any exception is logged, reported through showConnectivityIssues and also
 * re-enables saving, so the activity leaves its saving state however the call ends.
 */
package app.editprofile


import com.minerel.minerel.database.*
import app.coroutines.CoroutineLauncher
import app.messaging.showAlertDialog
import app.messaging.showToast
import com.minerel.minerel.R
import com.minerel.minerel.editprofile.EditProfileActivity

/**
 * ProfilePictureSaveTask
 *
 * @property editPhotos EditPhotos
 *
 * Declaration: class ProfilePictureSaveTask(private val editPhotos: EditPhotos)
 */
class ProfilePictureSaveTask(private val editPhotos: EditPhotos) {

    /**
     * Sets the current picture as the profile picture
     *
     * @return Unit
     */
    @JvmSuppressWildcards
    suspend operator fun invoke() {
        // Saving is switched off before the reply is read, so the activity leaves its saving state
        // even when the reply has no model and no message is shown.
        try {
            // Mark as profile image
            val simple = editPhotos.api.setAsProfile(editPhotos.currentPicture?.id ?: 0L)

            // Refresh
            editPhotos.refreshPictures(true)

            // Restore
            (editPhotos.activity as? EditProfileActivity)?.toggleSaving(false)

            // Result code of the request
            val model = simple?.model
            if (model != null) {
                // UI work is posted to the main scope, and if the fragment has no context by then,
                // for example after it was detached, nothing is shown.
                CoroutineLauncher.launch(editPhotos.mainScope) {
                    if (editPhotos.context == null) return@launch

                    // Whether it was set
                    if (model == "OK") {
                        editPhotos.context?.let { context ->
                            context.showToast(editPhotos.getString(R.string.profile_saved))
                        }
                    } else {
                        var msg = editPhotos.getString(R.string.profile_pic_rules_explanation)

                        // Codes "1" to "5" each pick their own explanation, while any other value
                        // that is not "OK", such as "7", keeps the general rules text set just
                        // above.
                        if (model == "1") {
                            msg = editPhotos.getString(R.string.profile_not_set_ns_fw)
                        } else if (model == "2") {
                            msg = editPhotos.getString(R.string.profile_not_set_bw)
                        } else if (model == "3") {
                            msg = editPhotos.getString(R.string.profile_not_set_too_small)
                        } else if (model == "4") {
                            msg = editPhotos.getString(R.string.profile_not_set_colors)
                        } else if (model == "5") {
                            msg = editPhotos.getString(R.string.profile_not_set_white)
                        }

                        // Notify
                        editPhotos.context?.let { context ->
                            context.showAlertDialog(
                                    editPhotos.getString(R.string.profile_not_set),
                                    msg,
                                    editPhotos.getString(R.string.o_k),
                                    false
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Log error
            CoroutineLauncher.logError(e)

            // Notify
            editPhotos.showConnectivityIssues()

            // Restore
            (editPhotos.activity as? EditProfileActivity)?.toggleSaving(false)
        }
    }

}
