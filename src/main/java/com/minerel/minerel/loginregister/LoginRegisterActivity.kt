/*
 * Runs the login and registration screen. onCreate clears the session token, wires the buttons to
 * numbered click dispatchers and empties the user cache. It also starts a background coroutine
 * that keeps fetching an initialization token until one call returns, and stores that token in
 * both apiSecret and sessionToken. onStart reads one-shot flags from ActivityRefs and shows at
 * most one account dialog. showError and toggleWaiting post their view changes through uiScope, so
 * background code can call them, while showLoginFailure changes views directly and must run on the
 * main thread.
 */
package com.minerel.minerel.loginregister


import com.minerel.minerel.database.*
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.analytics.initialize
import app.chat.UserCache
import app.clicks.ActivityRefs
import app.clicks.ClickDispatcher
import app.clicks.ClickDispatcher2
import app.clicks.ClickDispatcher3
import app.clicks.ClickDispatcher4
import app.conversation.DismissDialogClickListener
import app.dialogs.MultiActionClickListener
import app.coroutines.logError
import app.messaging.showAlertDialog
import app.messaging.showConnectivityError
import app.session.sessionToken
import app.style.ChatColors
import app.style.MinerelActivity
import app.ui.binding.LoginFormBinding
import app.ui.binding.LoginRegisterBinding
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class LoginRegisterActivity : MinerelActivity() {
    lateinit var binding: LoginRegisterBinding
    var loginInProgress = false
    /**
     * Holds the token from the initialization call; it stays empty until a call returns.
     */
    var apiSecret = ""
    var failedLogins = 0
    private var pageIndex = 0

    fun showError(message: String) {
        uiScope.launch {
            binding.errorMessage.text = message
            binding.errorMessage.visibility = View.VISIBLE
            binding.errorMessage.setTextColor(ChatColors.lightGray)
        }
    }

    /**
     * Shows the credential fields again and turns the error label into a gray "forgot" prompt; a
     * null message leaves the username field unchanged.
     */
    fun showLoginFailure(message: String?) {
        binding.usernameText.visibility = View.VISIBLE
        binding.passwordText.visibility = View.VISIBLE
        binding.signup.visibility = View.INVISIBLE
        binding.signinBack.visibility = View.VISIBLE
        if (message != null)
            binding.usernameText.setText(message)
        binding.errorMessage.text = getString(R.string.forgot)
        binding.errorMessage.visibility = View.VISIBLE
        binding.errorMessage.setTextColor(ChatColors.textGray)
    }

    fun toggleWaiting(waiting: Boolean) {
        uiScope.launch {
            binding.loginProgress.visibility = if (waiting) View.VISIBLE else View.GONE
            binding.loginButton.visibility = if (waiting) View.INVISIBLE else View.VISIBLE
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets the layout extend behind the status bar.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        Log.d("Minerel", "LoginRegisterActivity - OnCreate")

        // A weak reference lets other code reach this activity without keeping it alive after it
        // is destroyed.
        ActivityRefs.loginRegisterActivityRef = WeakReference<LoginRegisterActivity>(this)

        //Clear existing session token
        sessionToken = ""


        binding = LoginRegisterBinding.inflate(layoutInflater)

        setContentView(binding.root)



        binding.errorMessage.setOnClickListener(ClickDispatcher4(this, 10))
        binding.loginButton.setOnClickListener(ClickDispatcher(this, 11))
        binding.signinBack.setOnClickListener(ClickDispatcher2(this, 11))
        binding.signup.setOnClickListener(ClickDispatcher3(this, 8))


        Log.d("Minerel", "Showing fb login button")


        defaultScope.launch {
            Log.d("MinerelTest", "Retrieving initialization token")
            var attempts = 0
            var backoff = 1
            var loggedError = false
            // Retry with a growing delay; give up silently after the last attempt
            while (attempts++ < 101) {
                try {
                    //Retrieve and assign login token
                    val result = api.getInitializationToken()
                    // A null result still counts as success and ends the loop, leaving the token
                    // empty.
                    apiSecret = result?.model?.Token ?: ""
                    // Consent stays decided once set. Otherwise the NeedsGDPR flag decides it, and
                    // a missing flag counts as false.
                    MinerelApplication.consentDecided =
                        MinerelApplication.consentDecided || result?.model?.NeedsGDPR ?: false
                    if (!MinerelApplication.consentDecided) {
                        initialize(this@LoginRegisterActivity)
                    }
                    sessionToken = apiSecret
                    Log.d("Minerel", "Assigned login token")
                    return@launch
                } catch (ex: Exception) {
                    // Only the first failure is logged, but the connectivity error is shown on
                    // every failed attempt.
                    if (!loggedError) logError(ex)
                    uiScope.launch { this@LoginRegisterActivity.showConnectivityError() }
                    delay(1000 * backoff.toLong())
                    loggedError = true
                    if (++backoff > 16) backoff = 8
                }
            }
        }


        //Clear the cached entries and save the empty state
        try {
            // The cache is marked dirty only if it held entries, so saving an already empty cache
            // does not flag a change. Any failure during clearing or saving is ignored.
            if (UserCache.users.size > 0) UserCache.dirty = true
            UserCache.users.clear()
            UserCache.saveToPreferences()
        } catch (ex: Exception) {

        }
    }

    override fun onStart() {
        super.onStart()
        //Show any pending account notice
        if (ActivityRefs.syncRunning) {
            ActivityRefs.syncRunning = false
            val title = getString(R.string.your_account_suspended)
            val msg = getString(R.string.your_account_suspended_confirm)
            val cancel = getString(R.string.o_k)
            this.showAlertDialog(title, msg, cancel, false)
        } else if (ActivityRefs.syncEnabled) {
            ActivityRefs.syncEnabled = false
            // The stored time is read and then zeroed, and the copy goes to the delete handler
            // along with the dialog.
            val syncTime = ActivityRefs.lastSyncTime
            ActivityRefs.lastSyncTime = 0
            val alertDialogBuilder = AlertDialog.Builder(this)
            val feedbackBinding = LoginFormBinding.inflate(layoutInflater)
            alertDialogBuilder.setView(feedbackBinding.root)
            val dialog = alertDialogBuilder.create()
            feedbackBinding.suspendAccount.setOnClickListener(DismissDialogClickListener(dialog, 0))
            feedbackBinding.deleteAccountButton.setOnClickListener(
                MultiActionClickListener(feedbackBinding, this, syncTime, dialog)
            )

            dialog.show()
        }
    }

    companion object {
        @JvmField
        val DEFAULT_TAB = 0
    }
}
