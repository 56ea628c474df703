/*
 * Suspends the account on the server, then logs out and records an analytics event. A failure
 * shows a connection error toast on the activity's main scope.
 */
package app.settings

import app.analytics.logEvent
import app.clicks.ActivityRefs
import app.coroutines.CoroutineLauncher
import app.messaging.showToast
import com.minerel.minerel.R
import com.minerel.minerel.settings.SettingsActivity

class SuspendAccountJob(private val activity: SettingsActivity) {

    suspend fun run() {
        try {
            activity.api.suspendAccount()
            // Reached only if suspendAccount did not throw.
            ActivityRefs.syncRunning = true
            activity.logout()
            logEvent("SuspendAccount", "Normal", "")
        } catch (e: Exception) {
            // A failure in logout or logEvent also lands here, so the toast can appear after the
            // server call has succeeded.
            CoroutineLauncher.launch(activity.mainScope) { SuspendAccountErrorJob(activity).run() }
            CoroutineLauncher.logException(e)
        }
    }

    private class SuspendAccountErrorJob(private val activity: SettingsActivity) {
        suspend fun run() {
            activity.showToast(
                activity.getString(R.string.unable_to_connect_to_servers)
            )
        }
    }
}
