package app.passwordrecovery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.clicks.ActivityRefs
import app.coroutines.modifyBackground
import app.messaging.hideKeyboard
import app.style.MinerelFragment
import app.ui.binding.FragmentPasswordRecoveryStep4Binding as MutualMatchDialogBinding
import app.clicks.ClickDispatcher
import androidx.viewbinding.ViewBindings
import com.minerel.minerel.R
import com.minerel.minerel.database.models.PasswordResetOptions
import java.lang.ref.WeakReference

/**
 * Checks the password reset for [username], requests the reset and shows the
 * reset code that was received.
 */
class RecoverySuccessFragment: MinerelFragment() {

    /**
     * The username for which we are working at the moment.
     */
    var username: String = ""

    /**
     * The password reset options for [username].
     */
    var resetOptions: PasswordResetOptions? = null

    /**
     * The computed reset token for our interactions.
     */
    var resetToken: String = ""

    /**
     * The token the new password step sends with the code (ClickDispatcher case 17).
     */
    val deviceToken: String
        get() = resetToken

    /**
     * Our current [MutualMatchDialogBinding] for binding the views.
     */
    var binding: MutualMatchDialogBinding? = null

    /**
     * Reads our [username] from the arguments and inflates the view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A missing argument bundle or key leaves username as an empty string, never null.
        username = arguments?.getString("Username", "") ?: ""
        // Reset on every view creation; the weak reference does not keep this fragment alive after
        // it is destroyed.
        ActivityRefs.profileFragmentRef = WeakReference(this)

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_password_recovery_step4, container, false)
        // Every view is required; the id of the first missing one goes into the exception below.
        var missingId = R.id.filledEMail
        val filledEMail = ViewBindings.findChildViewById(view, R.id.filledEMail) as Button?
        if (filledEMail != null) {
            missingId = R.id.linearLayout6
            val linearLayout6 = ViewBindings.findChildViewById(view, R.id.linearLayout6) as ConstraintLayout?
            if (linearLayout6 != null) {
                missingId = R.id.recoverContinue
                val recoverContinue = ViewBindings.findChildViewById(view, R.id.recoverContinue) as Button?
                if (recoverContinue != null) {
                    missingId = R.id.recoverProgress
                    val recoverProgress = ViewBindings.findChildViewById(view, R.id.recoverProgress) as ProgressBar?
                    if (recoverProgress != null) {
                        missingId = R.id.resetCode
                        val resetCode = ViewBindings.findChildViewById(view, R.id.resetCode) as EditText?
                        if (resetCode != null) {
                            missingId = R.id.resetContinue
                            val resetContinue = ViewBindings.findChildViewById(view, R.id.resetContinue) as Button?
                            if (resetContinue != null) {
                                missingId = R.id.resetPasswordChecking
                                val resetPasswordChecking = ViewBindings.findChildViewById(view, R.id.resetPasswordChecking) as TextView?
                                if (resetPasswordChecking != null) {
                                    // The layout root must be a ScrollView; any other root type
                                    // throws ClassCastException here.
                                    val root = view as ScrollView
                                    binding = MutualMatchDialogBinding(root, filledEMail, linearLayout6, recoverContinue,
                                        recoverProgress, resetCode, resetContinue, resetPasswordChecking)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. missingId names the first view not found, e.g.
        // resetCode when the four views before it were all found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Dispose of the [binding] we used for our view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding lets the old views be collected. Coroutines finishing later then
        // read null instead of touching stale views.
        binding = null
    }

    /**
     * Now that we have the view and the binding, we set our event handlers and start
     * loading the reset options for the [username].
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.hideKeyboard()

        // onCreateView either sets binding or throws, so it is non-null here.
        val usedBinding = binding!!
        (usedBinding.theirPicture as Button).visibility = View.INVISIBLE
        (usedBinding.guideline as ProgressBar).visibility = View.VISIBLE

        (usedBinding.theirPicture as Button).setOnClickListener {
            if (ActivityRefs.profileFragmentRef?.get() == null) {
                return@setOnClickListener
            }
            // On to the new password with the code (ClickDispatcher case 17).
            ClickDispatcher(this@RecoverySuccessFragment, 17).onClick(it)
        }
        // Reloads the reset options with the same coroutine used for the initial load.
        usedBinding.keepSwiping.setOnClickListener {
            modifyBackground(defaultScope) {
                LoadResetOptionsCoroutine(this@RecoverySuccessFragment).invoke()
            }
        }
        (usedBinding.startChat as Button).setOnClickListener {
            modifyBackground(defaultScope) {
                // The request coroutine runs to completion before isVisible is checked, so the
                // "sent" state is skipped if the fragment left the screen meanwhile.
                PasswordResetRequestCoroutine(this@RecoverySuccessFragment, username).invoke()
                if (isVisible) {
                    // View changes are posted to mainScope because this block runs on
                    // defaultScope. They use the binding captured when the listener was set, not a
                    // re-read one.
                    modifyBackground(mainScope) {
                        usedBinding.mainGroup.visibility = View.INVISIBLE
                        usedBinding.loading.visibility = View.VISIBLE
                        (usedBinding.theirPicture as Button).visibility = View.VISIBLE
                        usedBinding.keepSwiping.visibility = View.INVISIBLE
                        (usedBinding.startChat as Button).visibility = View.INVISIBLE
                        (usedBinding.mutualMatchText as EditText).visibility = View.VISIBLE
                        (usedBinding.myPicture as TextView).text = getString(R.string.reset_name_sent, username)
                    }
                }
            }
        }

        (usedBinding.myPicture as TextView).text = getString(R.string.reset_password_checking, username)
        // Started last, after the listeners are attached and the checking text is shown.
        modifyBackground(defaultScope) {
            LoadResetOptionsCoroutine(this@RecoverySuccessFragment).invoke()
        }
    }
}
