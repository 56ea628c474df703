/*
 * Fills the step 4 screen from the loaded reset options. A Facebook sign-up shows one message.
 * Otherwise, a pending reset token shows the reset request message and reveals the removeUser
 * view.
 */
package app.passwordrecovery


import com.minerel.minerel.database.models.*
import android.view.View
import app.passwordrecovery.RecoverySuccessFragment as Step4PasswordFragment
import app.coroutines.CoroutineLauncher
import com.minerel.minerel.R
import com.minerel.minerel.database.models.PasswordResetOptions

internal suspend fun applyResetOptions(options: PasswordResetOptions, fragment: Step4PasswordFragment) {
    try {
        // Flags count as set only when equal to 1. When both are set, the Facebook branch wins and
        // removeUser stays untouched.
        if (options.signedUpWithFacebook == 1) {
            fragment.binding!!.textView11.text = fragment.getString(R.string.this_user)
        } else if (options.hasResetToken == 1) {
            fragment.binding!!.textView11.text = fragment.getString(R.string.request_password_reset)
            fragment.binding!!.removeUser.visibility = View.VISIBLE
        }
    } catch (e: Exception) {
        // The binding!! calls throw if the view was already destroyed, so that case ends up here
        // and is reported instead of crashing.
        CoroutineLauncher.reportFailure(e)
    }
}
