package app.passwordrecovery

import android.view.View
import android.widget.Button
import android.widget.EditText
import app.coroutines.modifyBackground
import app.coroutines.reportToFirebase

/**
 * The coroutine that requests a password reset with [token] and then reveals the reset code input.
 * @property fragment This is a reference to the fragment that instantiated us.
 * We use it to get a reference to the binding and view some of the properties in the fragment.
 * @property token The token sent with the request, afterwards kept in [RecoverySuccessFragment.resetToken].
 */
class PasswordResetRequestCoroutine(
    private val fragment: RecoverySuccessFragment,
    private val token: String
) {
    /**
     * The implementation of the coroutine
     */
    suspend operator fun invoke() {
        // A failed request is only reported, not rethrown, so the token below is still stored and
        // the code input still revealed.
        try {
            fragment.api.requestPasswordReset(token)
        } catch ( e: Exception) {
            e.reportToFirebase()
        }

        // Stored whether or not the request succeeded.
        fragment.resetToken = token
        modifyBackground(fragment.mainScope) {
            val usedBinding = fragment.binding
            // binding is null once the fragment's view is destroyed, and the views are then left
            // untouched.
            usedBinding?.apply {
                (mutualMatchText as EditText).visibility = View.VISIBLE
                (startChat as Button).visibility = View.VISIBLE
            }
        }
    }
}
