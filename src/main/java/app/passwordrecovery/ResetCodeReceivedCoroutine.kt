package app.passwordrecovery

import android.widget.EditText
import android.widget.TextView
import com.minerel.minerel.R

/**
 * Does a final update operation to a Coroutine when we have the reset code that we can show
 * to the user so as to ask them to confirm that it matches what they received.
 * @property fragment This is a reference to the fragment that instantiated us.
 * We use it to get a reference to the binding and view some of the properties in the fragment.
 * @property l The reset code itself.
 */
class ResetCodeReceivedCoroutine(private val fragment: RecoverySuccessFragment, private val l: Long?) {
    /**
     * The implementation of the coroutine
     */
    operator fun invoke() {
        // Not a suspend function; it touches views, so it must run on the main thread. It throws
        // if the binding was already cleared, and a null l shows the text "null".
        val usedBinding = fragment.binding!!
        (usedBinding.mutualMatchText as EditText).setText(l.toString())
        (usedBinding.myPicture as TextView).text = fragment.getString(R.string.reset_code_received)
    }
}
