/*
 * Ends the step 4 loading state by hiding guideline3. When failure is true, it also replaces
 * textView11 with the reset failure message.
 */
package app.passwordrecovery

import android.view.View
import app.passwordrecovery.RecoverySuccessFragment as Step4PasswordFragment
import com.minerel.minerel.R

internal suspend fun showResetFailure(fragment: Step4PasswordFragment, failure: Boolean) {
    // getString needs an attached fragment, so nothing is updated after detaching.
    if (fragment.context == null) return
    fragment.binding!!.guideline3.visibility = View.INVISIBLE
    if (failure) {
        fragment.binding!!.textView11.text = fragment.getString(R.string.reset_password_failed)
    }
}
