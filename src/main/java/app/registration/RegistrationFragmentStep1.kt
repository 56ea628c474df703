/*
 * First registration step: the user enters a username and password. onViewCreated attaches
 * UsernameTextWatcher and PasswordStrengthWatcher with this fragment. The usernameValid and
 * passwordValid flags together decide, in updateNextButton, whether next is enabled. checkUsername
 * counts the request and shows progress before starting a background check. On next, the trimmed
 * values go into registrationUsername and registrationPassword and Step2 is shown. binding exists
 * only between onCreateView and onDestroyView, so every binding!! call must fall in that window.
 */
package app.registration

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import app.analytics.logEvent
import app.analytics.trackVariantEvent
import app.coroutines.launch
import app.coroutines.reportError
import app.style.MinerelFragment
import app.ui.binding.Step1Binding
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.loginregister.Registration
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

class RegistrationFragmentStep1 : MinerelFragment() {

    var usernameValid = false
    var passwordValid = false

    /**
     * Raised once per checkUsername call that gets past its null check. It is atomic, so different
     * threads can read it.
     */
    var requestCounter: AtomicInteger = AtomicInteger(0)
    var mainHandler: Handler = Handler(Looper.getMainLooper())

    var binding: Step1Binding? = null

    companion object {
        @JvmField
        val NO_VALUE = 0
    }

    fun onNextClicked() {
        // Returns early when appState reports a prior "NextClicked" within the 250 window, so a
        // fast double tap does not push Step2 twice.
        if (MinerelApplication.appState.isCalledWithinWindow("NextClicked", 250)) {
            return
        }
        // A detached fragment has no context, so it stops before touching binding.
        if (context == null) return
        // Whitespace is trimmed before storing, so "  bob " is kept as "bob".
        registrationUsername = binding!!.username.text.toString().trim()
        registrationPassword = binding!!.password.text.toString().trim()
        val act = activity
        if (act is Registration) {
            act.showFragment(RegistrationFragmentStep2())
        }
    }


    fun showStatus(message: Int, @ColorInt color: Int) {
        binding!!.unameAvailable.visibility = View.VISIBLE
        binding!!.unameAvailable.text = getString(message)
        binding!!.unameAvailable.setTextColor(color)
    }

    fun updateNextButton() {
        // The in-fragment button and the activity's button follow the same both-valid condition.
        binding!!.next.isEnabled = usernameValid && passwordValid

        val act = activity
        val next = usernameValid && passwordValid
        if (act is Registration) {
            act.setNextButtonVisible(next)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = Step1Binding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun toggleProgress(running: Boolean) {
        // The guard runs only at call time; the coroutine below can still fail, and reportError
        // catches that.
        if (context == null || binding == null) return
        // Visibility is changed on mainScope because callers such as checkUsername may run off the
        // main thread.
        launch(mainScope) {
            try {
                binding!!.unameProgressbar.visibility = if (running) View.VISIBLE else View.INVISIBLE
            } catch (e: Exception) {
                reportError(e)
            }
        }
    }


    override fun onViewCreated(view: View) {
        binding!!.next.setOnClickListener {
            onNextClicked()
        }
        binding!!.username.addTextChangedListener(UsernameTextWatcher(this))
        binding!!.password.addTextChangedListener(PasswordStrengthWatcher(this))

        logEvent("RegistrationStep1", "Normal", "")
        trackVariantEvent("registration_step1")

    }

    /**
     * Asks the server whether the typed username is free (checkUsername), with the progress shown
     * while any check runs; the username watcher calls this 300 ms after the last change.
     */
    fun checkUsername() {
        val uName = Ref.ObjectRef<String>()
        // With no binding or text it returns here, before the counter or progress change.
        uName.element = binding?.username?.text?.toString()?.trim() ?: return
        // The counter goes up before the progress shows and before the check is launched.
        requestCounter.incrementAndGet()
        toggleProgress(true)
        launch(defaultScope) { checkUsername(uName, uName) }
    }

}
