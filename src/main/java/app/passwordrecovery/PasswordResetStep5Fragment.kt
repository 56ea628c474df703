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
import app.coroutines.modifyBackground
import app.messaging.hideKeyboard
import app.style.MinerelFragment
import androidx.viewbinding.ViewBindings
import app.ui.binding.FragmentPasswordRecoveryStep5Binding
import app.clicks.ClickDispatcher3
import com.minerel.minerel.R

/**
 * Lets the user enter a new password for [username], which is sent together with the
 * [recoveryCode] and the [deviceToken].
 */
class PasswordResetStep5Fragment: MinerelFragment() {

    /**
     * The username for which we are working at the moment.
     */
    var username: String = ""

    /**
     * The recovery code passed in the arguments.
     */
    var recoveryCode = ""

    /**
     * The device token passed in the arguments.
     */
    var deviceToken = ""

    /**
     * Our current [c_2] for binding the views.
     */
    var binding: FragmentPasswordRecoveryStep5Binding? = null

    /**
     * Reads our [username], [recoveryCode] and [deviceToken] from the arguments and inflates the view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Missing arguments leave these fields as empty strings, never null, and the reset request
        // is then sent with those empty values.
        username = arguments?.getString("Username", "") ?: ""
        recoveryCode = arguments?.getString("RecoveryCode", "") ?: ""
        deviceToken = arguments?.getString("DeviceToken", "") ?: ""

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_password_recovery_step5, container, false)
        // Every view is required; the id of the first missing one goes into the exception below.
        var missingId = R.id.confirmPassword
        val confirmPassword = ViewBindings.findChildViewById(view, R.id.confirmPassword) as EditText?
        if (confirmPassword != null) {
            missingId = R.id.linearLayout6
            val linearLayout6 = ViewBindings.findChildViewById(view, R.id.linearLayout6) as ConstraintLayout?
            if (linearLayout6 != null) {
                missingId = R.id.origPassword
                val origPassword = ViewBindings.findChildViewById(view, R.id.origPassword) as EditText?
                if (origPassword != null) {
                    missingId = R.id.recoverContinue
                    val recoverContinue = ViewBindings.findChildViewById(view, R.id.recoverContinue) as Button?
                    if (recoverContinue != null) {
                        missingId = R.id.recoverProgress
                        val recoverProgress = ViewBindings.findChildViewById(view, R.id.recoverProgress) as ProgressBar?
                        if (recoverProgress != null) {
                            missingId = R.id.resetPasswordChecking
                            val resetPasswordChecking = ViewBindings.findChildViewById(view, R.id.resetPasswordChecking) as TextView?
                            if (resetPasswordChecking != null) {
                                // The layout root must be a ScrollView; any other root type throws
                                // ClassCastException here.
                                val root = view as ScrollView
                                binding = FragmentPasswordRecoveryStep5Binding(root, confirmPassword, linearLayout6, origPassword, recoverContinue,
                                    recoverProgress, resetPasswordChecking, root, 3)
                                return root
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. missingId names the first view not found, e.g.
        // origPassword when confirmPassword and linearLayout6 were found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Dispose of the [binding] we used for our view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding lets the old views be collected. The submit coroutine's binding
        // reads then get null instead of stale views.
        binding = null
    }

    /**
     * Now that we have the view and the binding, we set our event handler and show
     * for which [username] the new password is requested.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Hides any keyboard still open when this screen appears.
        activity?.hideKeyboard()

        // onCreateView either sets binding or throws, so it is non-null here.
        val usedBinding = binding!!
        (usedBinding.g as ProgressBar).visibility = View.INVISIBLE
        // The match and length checks stand in ClickDispatcher3 case 17, which then sends the pair.
        (usedBinding.f as Button).setOnClickListener(ClickDispatcher3(this, 17))

        (usedBinding.h as TextView).text = getString(R.string.request_password_new, username)
    }
}
