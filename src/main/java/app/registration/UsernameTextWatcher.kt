/*
 * Debounces username checks: each edit clears every pending callback and message on the fragment's
 * main handler, then schedules checkUsername 300 ms later.
 */
package app.registration

import android.text.Editable
import android.text.TextWatcher

internal class UsernameTextWatcher(private val fragment: RegistrationFragmentStep1) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // restart the delayed username check on every change
        fragment.mainHandler.removeCallbacksAndMessages(null)
        // Edits closer than 300 ms apart keep postponing the check.
        fragment.mainHandler.postDelayed(fragment::checkUsername, 300L)
    }
    override fun afterTextChanged(s: Editable) = Unit
}
