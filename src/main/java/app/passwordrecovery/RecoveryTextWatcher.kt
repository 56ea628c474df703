/*
 * Watches both step 2 text fields. On every edit it re-checks both fields, not only the one being
 * edited, and shows or hides the continue button.
 */
package app.passwordrecovery

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class RecoveryTextWatcher(val fragment: Step2RecoveryFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Show the continue button only once both fields hold at least three characters
        if (fragment.context == null || fragment.binding?.recoverContinue == null) return
        fragment.binding?.recoverContinue?.visibility = if (fragment.binding!!.myDisplayName.text.length >= 3
            && fragment.binding!!.myCity.text.length >= 3
        ) View.VISIBLE else
            View.INVISIBLE
    }

    override fun afterTextChanged(s: Editable) {
    }
}
