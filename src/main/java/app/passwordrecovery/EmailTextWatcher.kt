package app.passwordrecovery

import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import app.ui.binding.ReportProblemBinding
import app.passwordrecovery.ReportProblemFragment as PasswordResetStep3Fragment

/**
 * Watches the email input so it can reveal the [ReportProblemBinding.backButton] view
 * once the text is a valid email address.
 */
class EmailTextWatcher(private val owner: PasswordResetStep3Fragment) : TextWatcher {

    /**
     * Has no effect
     */
    override fun afterTextChanged(s: Editable) {
    }

    /**
     * Has no effect
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    /**
     * Shows the [ReportProblemBinding.backButton] view while the text is a valid email address,
     * hides it otherwise.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Read on every change because the owner's binding becomes null after its view is
        // destroyed. The safe calls then skip the update.
        val localBinding = owner.binding
        val usedString = s.toString()
        localBinding?.backButton?.visibility = if (Patterns.EMAIL_ADDRESS.matcher(usedString).matches()) View.VISIBLE else View.INVISIBLE
    }
}
