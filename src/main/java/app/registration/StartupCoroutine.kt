package app.registration

import android.view.View
import app.messaging.hideKeyboard
import com.minerel.minerel.loginregister.LoginRegisterActivity

internal class StartupCoroutine(
    private val activity: LoginRegisterActivity,
) {
    /**
     * Hides the soft keyboard and returns the login screen to its start state: Login and Sign up
     * shown; the fields, Back and the spinner hidden.
     */
    suspend operator fun invoke() {
        activity.hideKeyboard()
        val binding = activity.binding
        binding.usernameText.visibility = View.GONE
        binding.passwordText.visibility = View.GONE
        binding.signinBack.visibility = View.GONE
        binding.loginProgress.visibility = View.GONE
        binding.loginButton.visibility = View.VISIBLE
        binding.signup.visibility = View.VISIBLE
    }
}
