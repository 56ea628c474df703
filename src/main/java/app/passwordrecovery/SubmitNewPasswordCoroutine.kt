/*
 * Sends the new password typed into input e, together with the fragment's deviceToken and
 * recoveryCode, then reports the outcome to the user on the fragment's mainScope. Success is
 * decided only by the text of the response model. Anything else, including a failed call, shows
 * the error dialog, makes the continue button f visible again and hides progress g so the user can
 * retry. Exceptions are reported and never rethrown.
 */
package app.passwordrecovery


import com.minerel.minerel.database.*
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import app.clicks.ActivityRefs
import app.coroutines.modifyBackground
import app.coroutines.reportToFirebase
import app.messaging.showAlertDialog
import com.minerel.minerel.R
import com.minerel.minerel.database.APIResponseSimple
import com.minerel.minerel.loginregister.LoginRegisterActivity

/**
 * Sends the new password together with the recovery code and device token, and tells
 * the user whether the password was changed.
 */
class SubmitNewPasswordCoroutine(private val fragment: PasswordResetStep5Fragment) {
    /**
     * The implementation of the coroutine
     */
    suspend operator fun invoke() {
        try {
            Log.d("MinerelRecovery", "Processing password reset")
            // A failing request, or a null binding read inside this expression, is reported and
            // becomes a null response, which then takes the error branch.
            val response: APIResponseSimple? = try {
                fragment.api.processPasswordReset(fragment.deviceToken, fragment.recoveryCode, (fragment.binding!!.e as EditText).text.toString())
            } catch (e: Exception) {
                e.reportToFirebase()
                null
            }

            // This is an exact string match, so a null response or any other model text counts as
            // failure.
            if (response?.model == "Password changed") {
                // Dialogs and view changes are handed to the fragment's mainScope rather than run
                // here.
                modifyBackground(fragment.mainScope) {
                    (ActivityRefs.loginRegisterActivityRef?.get() as LoginRegisterActivity?)?.showLoginFailure(fragment.username)
                    fragment.context?.showAlertDialog(fragment.getString(R.string.reset_password), fragment.getString(R.string.your_password_changed, fragment.username), fragment.getString(R.string.o_k), true)
                }
            } else {
                modifyBackground(fragment.mainScope) {
                    fragment.context?.showAlertDialog(fragment.getString(R.string.reset_password), fragment.getString(R.string.reset_code_unable), fragment.getString(R.string.o_k), false)
                    (fragment.binding!!.f as Button).visibility = View.VISIBLE
                    (fragment.binding!!.g as ProgressBar).visibility = View.INVISIBLE
                }
            }
        } catch (e: Exception) {
            // This catches anything thrown before the hand-off to mainScope, so the coroutine ends
            // quietly after reporting.
            e.reportToFirebase()
        }
    }
}
