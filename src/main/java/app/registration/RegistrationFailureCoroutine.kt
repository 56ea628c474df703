/*
 * Shows the plus18 dialog with the validation_14 title, the not-ready message and an OK button,
 * passing 70 and 70. The regular registration-failure event is then logged with two empty values.
 */
package app.registration

import app.analytics.logEvent
import app.messaging.showFlirtDialog as showFlirtDialogDefaults
import com.minerel.minerel.R
import com.minerel.minerel.loginregister.LoginRegisterActivity

internal class RegistrationFailureCoroutine(
    private val activity: LoginRegisterActivity,
) {
    suspend operator fun invoke() {
        activity.showFlirtDialogDefaults(
            R.drawable.plus18,
            activity.getString(R.string.validation_14),
            activity.getString(R.string.minerel_not_ready),
            activity.getString(R.string.o_k),
            70,
            70
        )
        logEvent("registration_failure_regular", "", "")
    }
}
