/*
 * Records a refusal of one privacy consent through setConsent. On success it restyles the approve
 * and deny buttons on the main scope, and for the "Sensitive" key it also shows a confirmation
 * alert. On failure it shows a server error alert instead.
 */
package app.settings

import android.widget.Button
import app.coroutines.launch
import app.messaging.showAlertDialog
import app.style.ChatColors
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.settings.PrivacyActivity

suspend fun rejectPrivacy(
    privacy: PrivacyItem,
    activity: PrivacyActivity,
    approve: Button?,
    deny: Button?
) {
    // A false result from setConsent takes the error branch, and the buttons are then left
    // unchanged.
    if (MinerelApplication.setConsent(privacy.consentKey, 0, false)) {
        launch(activity.mainScope) {
            approve?.let {
                // Colours follow privacy.consent as it stands here, not this refusal. A button is
                // filled only when consent matches its side: false fills deny and whitens approve,
                // while null leaves both white-backed.
                it.setTextColor(if (privacy.consent == true) ChatColors.white else -7681754)
                it.setBackgroundColor(if (privacy.consent != true) ChatColors.white else -7681754)
            }
            deny?.let {
                it.setTextColor(if (privacy.consent == false) ChatColors.white else -42658)
                it.setBackgroundColor(if (privacy.consent != false) ChatColors.white else -42658)
            }
            if (privacy.consentKey == "Sensitive") {
                activity.showAlertDialog(
                    activity.getString(R.string.privacy_sensitive_who),
                    activity.getString(R.string.privacy_sensitive_confirm),
                    activity.getString(R.string.o_k),
                    false
                )
            }
        }
    } else {
        launch(activity.mainScope) {
            activity.showAlertDialog(
                activity.getString(R.string.server_error),
                activity.getString(R.string.privacy_unable_reach_server),
                activity.getString(R.string.o_k),
                false
            )
        }
    }
}
