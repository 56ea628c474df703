/*
 * Deletes the account on the server first, then updates ActivityRefs, logs out, records an
 * analytics event and finishes the main and me activities if they are still alive. Any exception
 * skips every later step, shows a connection-error toast on mainScope and logs the error.
 */
package app.settings

import app.analytics.logEvent
import app.clicks.ActivityRefs
import app.coroutines.launch
import app.coroutines.logError
import app.messaging.showToast
import com.minerel.minerel.R
import com.minerel.minerel.settings.PrivacyActivity

suspend fun PrivacyActivity.deleteAccount() {
    try {
        api.deleteAccount()

        ActivityRefs.syncEnabled = true
        ActivityRefs.lastSyncTime = api.userID

        logout()

        logEvent("DeleteAccount", "Privacy", "")

        ActivityRefs.mainActivityRef?.get()?.finish()
        ActivityRefs.meActivityRef?.get()?.finish()
    } catch (e: Exception) {
        launch(mainScope) {
            this@deleteAccount.showToast(getString(R.string.unable_to_connect_to_servers))
        }

        logError(e)
    }
}
