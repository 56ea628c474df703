/*
 * Rates the password on each edit, shows a strength label and sets passwordValid for the
 * fragment's next button. Blank and under-8-character passwords get fixed levels 1 and 2. Longer
 * ones score points for mixed case, digits, symbols and length over 12, and the score maps to
 * levels 3 to 8. Only levels 5 and above count as valid.
 */
package app.registration

import android.text.Editable
import android.text.TextWatcher
import com.minerel.minerel.R

/**
 * This class updates the UI with the security indicator when the password field changes
 */
internal class PasswordStrengthWatcher(private val fragment: RegistrationFragmentStep1) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Reads the field through the fragment binding rather than from s, so this throws if the
        // view has been destroyed.
        val password = fragment.binding!!.password.text.toString()
        // Determine strength
        val strength: Int = when {
            password.isBlank() -> 1 // no chars
            password.length < 8 -> 2 // not minimum length (8 chars)
            else -> {
                // Example: "Password1" starts at 1, gains one point for mixed case and one for the
                // digit, scores 3 and lands on level 6, medium and valid.
                var strength = if (password.length > 6) 1 else 0
                var upper = false
                var lower = false
                var number = false
                var special = false
                for (value in password) {
                    // A letter sets at most one of upper or lower, so the mixed-case point needs
                    // both kinds somewhere in the password.
                    when {
                        Character.isUpperCase(value) -> upper = true
                        Character.isLowerCase(value) -> lower = true
                    }
                    if (Character.isDigit(value)) number = true
                    // Anything that is not a letter or digit counts as special, including spaces.
                    if (!Character.isLetterOrDigit(value)) special = true
                }
                if (upper && lower) strength++
                if (number) strength++
                if (special) strength++
                if (password.length > 12) strength++
                when (strength) {
                    0 -> 3
                    1 -> 4
                    2 -> 5
                    3 -> 6
                    4 -> 7
                    else -> 8
                }
            }
        }
        // Reset before the switch so that only levels 5 to 8 can set it back to true; "abcdefgh"
        // scores 1, reaches level 4 and stays invalid.
        fragment.passwordValid = false // default to invalid until we determine password is strong enough
        // A blank password clears the status label; the next button is updated either way.
        if (!password.isBlank()) {
            // Indexed 0 to 5 for levels 3 to 8; the too-short level uses its own color instead.
            val passwordStrengthColors: Array<Int> =
                arrayOf(0xFFCCCCCC.toInt(), 0xFFFF0000.toInt(), 0xFFFF5F5F.toInt(), 0xFF56E500.toInt(), 0xFF4DCD00.toInt(), 0xFF399800.toInt())
            when (strength) {
                1 -> { // no chars, clear label
                    fragment.binding!!.passwordStrength.text = ""
                }
                2 -> fragment.showStatus(
                    R.string.password_too_short,
                    0xFFFF595E.toInt()
                )
                3 -> fragment.showStatus(
                    R.string.password_very_weak,
                    passwordStrengthColors[0]
                )
                4 -> fragment.showStatus(
                    R.string.password_weak,
                    passwordStrengthColors[1]
                )
                5 -> fragment.showStatus(
                    R.string.password_better,
                    passwordStrengthColors[2]
                )
                    .also { fragment.passwordValid = true } // valid
                6 -> fragment.showStatus(
                    R.string.password_medium,
                    passwordStrengthColors[3]
                )
                        .also { fragment.passwordValid = true } // valid
                7 -> fragment.showStatus(
                    R.string.password_strong,
                    passwordStrengthColors[4]
                )
                        .also { fragment.passwordValid = true } // valid
                8 -> fragment.showStatus(
                    R.string.password_strongest,
                    passwordStrengthColors[5]
                )
                        .also { fragment.passwordValid = true } // valid
            }
        } else {
            fragment.binding!!.passwordStrength.text = ""
        }
        // Called on every edit, after passwordValid is settled, so the button matches the current
        // text.
        fragment.updateNextButton()
    }
}
