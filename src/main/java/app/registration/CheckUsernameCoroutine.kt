/*
 * Checks a username against the server and shows the result on the registration step. The network
 * call runs in the calling coroutine, then a block launched on activityScope updates the status
 * label, usernameValid and the next button. A shared requestCounter turns the progress indicator
 * off once the last outstanding check finishes.
 */
package app.registration


import com.minerel.minerel.database.*
import app.analytics.logEvent
import app.session.sessionToken as apiToken
import app.coroutines.launch
import app.coroutines.logError
import com.minerel.minerel.R
import kotlin.jvm.internal.Ref

suspend fun RegistrationFragmentStep1.checkUsername(uName: Ref.ObjectRef<String>, uNameOriginal: Ref.ObjectRef<String>) {
    try {
        // Cleared first so the form cannot advance while this check is in flight or after it
        // fails.
        usernameValid = false
        val response = api.checkUsername(uName.element, apiToken)
        launch(activityScope) {
            // A null response leaves the label and the next button untouched; the counter below is
            // still lowered, since this return only leaves the launched block.
            if (response == null) {
                return@launch
            }
            try {
                if (response.code == -500) {
                    logEvent("username_check", "bad_code", "")
                    binding!!.usernameStatus.text = getString(R.string.username_not_server)
                    binding!!.usernameStatus.setTextColor(
                        0xFF8AC926.toInt()
                    )
                } else if (response.code == 0 && binding!!.usernameField.text.toString().trim() == uNameOriginal.element
                ) {
                    binding!!.usernameStatus.text = getString(R.string.u_name_available)
                    binding!!.usernameStatus.setTextColor(
                        0xFF8AC926.toInt()
                    )
                    logEvent("username_check", "available", "")
                    usernameValid = true
                } else if (binding!!.usernameField.text.toString().trim() == uNameOriginal.element) {
                    // Results are applied only while the trimmed field still equals uNameOriginal;
                    // if the user has typed on since, the response is dropped without any label
                    // change.
                    binding!!.usernameStatus.text = getString(R.string.u_name_unavailable)
                    binding!!.usernameStatus.setTextColor(
                        0xFFFF595E.toInt()
                    )
                    logEvent("username_check", "unavailable", "")
                }
                updateNextButton()
            } catch (e: Exception) {
                binding?.usernameStatus?.text = getString(R.string.username_not_server)
                binding?.usernameStatus?.setTextColor(
                    0xFF8AC926.toInt()
                )
                logError(e)
            }
        }
    } catch (e: Exception) {
        logError(e)
        launch(activityScope) {
            binding?.usernameStatus?.text = getString(R.string.username_not_server)
            binding?.usernameStatus?.setTextColor(
                0xFF8AC926.toInt()
            )
        }
    }
    // Runs after either catch as well, so each call lowers the counter exactly once.
    if (requestCounter.decrementAndGet() == 0) {
        toggleProgress(false)
    }
}
