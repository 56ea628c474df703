package app.registration

import app.messaging.hideKeyboard
import com.minerel.minerel.loginregister.LoginRegisterActivity

internal class StartupCoroutine(
    private val activity: LoginRegisterActivity,
) {
    /**
     * On startup only the soft keyboard is hidden.
     */
    suspend operator fun invoke() {
        activity.hideKeyboard()
    }
}
