/*
 * Shows the unable-to-connect toast on the settings activity when the account deletion fails.
 */
package app.settings

import app.messaging.showToast
import com.minerel.minerel.R
import com.minerel.minerel.settings.SettingsActivity

class DeleteAccountErrorCoroutine(private val activity: SettingsActivity) {
    suspend operator fun invoke() {
        activity.showToast(activity.getString(R.string.unable_to_connect_to_servers))
    }
}
