/*
 * Deletes the account through the activity's API, then updates the shared ActivityRefs sync
 * fields, logs the user out and records an analytics event.
 */
package app.settings

import app.analytics.logEvent
import app.clicks.ActivityRefs
import app.coroutines.CoroutineLauncher
import com.minerel.minerel.settings.SettingsActivity

class DeleteAccountCoroutine2(private val activity: SettingsActivity) {
    suspend operator fun invoke() {
        try {
            activity.api.deleteAccount()

            ActivityRefs.syncEnabled = true
            ActivityRefs.lastSyncTime = activity.api.userID
            activity.logout()
            logEvent("DeleteAccount", "Normal", "")
        } catch (e: Exception) {
            // Any exception in these steps, even after a successful deletion, schedules the error
            // toast and is then reported.
            CoroutineLauncher.launch(activity.mainScope, DeleteAccountErrorCoroutine(activity)::invoke)
            CoroutineLauncher.handleError(e)
        }
    }
}
