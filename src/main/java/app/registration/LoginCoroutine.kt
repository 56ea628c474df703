/*
 * Suspending login step that hides the keyboard on the given activity.
 */
package app.registration

import app.messaging.hideKeyboard
import com.minerel.minerel.loginregister.LoginRegisterActivity

suspend fun LoginCoroutine(loginRegisterActivity: LoginRegisterActivity) {
    loginRegisterActivity.hideKeyboard()
}
