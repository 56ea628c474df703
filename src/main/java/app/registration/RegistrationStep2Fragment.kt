/*
 * Second registration screen. It collects an e-mail address and stores it in the shared
 * registrationEmail value if it matches Android's e-mail pattern, or stores an empty string
 * otherwise. It then asks the hosting Registration activity to show step 3. onCreateView builds
 * the binding by hand, onViewCreated wires the continue button and an EmailTextWatcher to it, and
 * onDestroyView clears it, so the binding is valid only between those calls.
 */
package app.registration

import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.analytics.logEvent
import app.analytics.trackVariantEvent
import app.messaging.hideKeyboard
import app.style.MinerelFragment
import app.ui.binding.DialogSimpleBinding
import com.minerel.minerel.R
import com.minerel.minerel.loginregister.Registration

class RegistrationStep2Fragment: MinerelFragment() {
    companion object
    var binding: DialogSimpleBinding? = null

    /**
     * With a null context, registrationEmail keeps its previous value, yet navigation to step 3
     * still happens.
     */
    fun onContinue(context: Context?) {
        if (context != null) {
            // This throws if it is called after onDestroyView has cleared the binding.
            val binding = binding!!
            val str = (binding.dialogTitle as EditText).text.toString().trim()
            // The match runs on the trimmed text, so surrounding spaces do not fail the pattern;
            // input that still does not match is stored as empty.
            if (Patterns.EMAIL_ADDRESS.matcher(str).matches()) {
                registrationEmail = str
            } else {
                registrationEmail = ""
            }
        }
        // Only a Registration host can advance; with any other host, the user stays on this
        // screen.
        if (activity is Registration) {
            (activity as Registration?)!!.showFragment(RegistrationStep3Fragment())
        }
    }

    /**
     * Whether the text is an e-mail address (the e-mail watcher's check).
     */
    fun isValidEmailAddress(text: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(text).matches()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_registration_step2_lockout, container, false)
        // The id is updated before each lookup, so the exception at the end names the first
        // missing view. For example, if continueBtn is found but emailText is not, id stays
        // R.id.emailText.
        var id = R.id.continueBtn
        val button = ViewBindings.findChildViewById<Button>(view, R.id.continueBtn)
        if (button != null) {
            id = R.id.emailText
            val editText = ViewBindings.findChildViewById<EditText>(view, R.id.emailText)
            if (editText != null) {
                id = R.id.linearLayout6
                val constraintLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.linearLayout6)
                if (constraintLayout != null) {
                    id = R.id.textView26
                    val textView = ViewBindings.findChildViewById<TextView>(view, R.id.textView26)
                    if (textView != null) {
                        // The layout root must be a ScrollView; it is passed as both the first and
                        // last binding arguments.
                        val scrollView = view as ScrollView
                        this.binding = DialogSimpleBinding(
                            scrollView, button, editText, constraintLayout, textView, scrollView
                        )
                        return scrollView
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the destroyed view hierarchy; onContinue called after this would throw at
        // binding!!.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.hideKeyboard()

        // onCreateView either assigned the binding or threw, so it is non-null here.
        val binding = binding!!
        (binding.deleteAccountButton as Button).setOnClickListener {
            onContinue(activity)
        }
        (binding.dialogTitle as EditText).addTextChangedListener(EmailTextWatcher(this))
        // Analytics for reaching the e-mail step.
        logEvent("RegistrationStep2EMail", "Normal", "")
        trackVariantEvent("registration_step2email")
    }
}
