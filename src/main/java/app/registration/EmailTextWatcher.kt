/*
 * Each text change checks the typed address with the owning fragment's isValidEmailAddress and
 * restyles that fragment's deleteAccountButton to match. A valid address gets a fixed background
 * colour, white text and the continue label. Any other text gets no background, dark text and the
 * skip label. The Registration activity's next button is shown only while the address is valid.
 * owner.binding must be set whenever text changes.
 */
package app.registration

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.Button
import com.minerel.minerel.R
import com.minerel.minerel.loginregister.Registration
import app.style.ChatColors

class EmailTextWatcher(private val owner: RegistrationStep2Fragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val value = s.toString()
        val valid = owner.isValidEmailAddress(value)
        Log.d("Minerel", "EMail $value valid = $valid")
        (owner.binding!!.deleteAccountButton as Button).setBackgroundColor(
            if(valid) 0xFF8AC926.toInt() else 0)
        (owner.binding!!.deleteAccountButton as Button).setTextColor(
            if(valid) ChatColors.white else ChatColors.darkSurface)
        (owner.binding!!.deleteAccountButton as Button).text = owner.getString(if (valid) R.string.app_continue else R.string.skip)
        // Only a hosting Registration activity has its next button updated; under any other
        // activity only the in-fragment button changes.
        val act = owner.activity
        if (act is Registration) {
            act.setNextButtonVisible(valid)
        }
    }
    override fun afterTextChanged(s: Editable) {}

}
