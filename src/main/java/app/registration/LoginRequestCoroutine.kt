/*
 * Logs a user in with a username and password and reacts to the server's answer on the login
 * screen. It first waits up to a few seconds for the activity's API secret, then sends the login
 * call signed with computeSignature of that secret and branches on the response code. Outcomes are
 * shown through error text or dialogs, or by storing the returned user id and token and opening
 * MainActivity. The caller's proceed flag is set true on success or when code -500 is followed by
 * a token check with code 0, so the caller can read it after invoke returns. Dialogs and
 * navigation are pushed onto activity.mainScope with launch, and loginInProgress is cleared on
 * every exit.
 */
package app.registration



import com.minerel.minerel.database.models.*
import com.minerel.minerel.database.*
import android.os.Bundle
import android.util.Log
import android.widget.Button
import app.analytics.firebaseAnalytics
import session.AuthStore
import app.clicks.DialogDismissListener
import app.clicks.MultiActionClickListener
import app.messaging.showAlertDialog
import app.messaging.showConnectivityError
import app.messaging.showTitledDialog as showTitledDialogSimple
import app.messaging.startActivityNoAnimation as startActivityWithoutTransition
import app.session.computeSignature
import app.session.sessionToken as sharedSecret
import com.minerel.minerel.MainActivity
import com.minerel.minerel.R
import com.minerel.minerel.database.APIResponseSimple
import com.minerel.minerel.database.APIResponseToken
import com.minerel.minerel.loginregister.LoginRegisterActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import app.coroutines.launch
import app.coroutines.logError

internal class LoginRequestCoroutine(
    private val activity: LoginRegisterActivity,
    private val username: String,
    private val password: String,
    private val proceed: Ref.BooleanRef,
) {
    suspend operator fun invoke() {
        try {
            // The wait is at most 500 ms before the loop plus six more 500 ms pauses, so 3.5 s in
            // all. If the secret is still empty after the seventh check, the login goes ahead with
            // the empty value.
            if (activity.apiSecret.isEmpty()) {
                Log.d("Sparkle", "API secret key is empty - waiting a little bit longer")
                // check the secret key up to seven times, half a second apart
                delay(500L)
                var iter = 0
                while (iter < 7) {
                    if (activity.apiSecret.isNotEmpty()) {
                        Log.d("Sparkle", "API secret key assigned - continuing")
                        break
                    }
                    iter++
                    if (iter < 7) delay(500L)
                }
            }
            // A null response ends the call here, after the in-progress flag and the waiting
            // state are cleared.
            val resp = activity.api.login(
                username, password, activity.apiSecret,
                computeSignature(activity.apiSecret)
            ) ?: run {
                activity.loginInProgress = false
                activity.toggleWaiting(false)
                return
            }
            val model = resp.model
            Log.d("Sparkle", "Login response code is ${resp.code}, model is ${resp.model}")
            when {
                // The token is checked again here. Code 0 counts as a success but does not open
                // MainActivity. Any other result, or a null one, replaces both the activity's
                // secret and the shared sessionToken with the returned model, or with an empty
                // string when there is none.
                resp.code == -500 -> {
                    val sResp = activity.api.checkCurrentToken()
                    if (sResp != null && sResp.code == 0) {
                        proceed.element = true
                    } else {
                        activity.apiSecret = sResp?.model ?: ""
                        sharedSecret = activity.apiSecret
                    }
                    if (!proceed.element) {
                        // show error
                        launch(activity.mainScope) {
                            activity.showAlertDialog(
                                activity.getString(R.string.error),
                                activity.getString(R.string.app_therewasa),
                                activity.getString(R.string.o_k),
                                false
                            )
                        }
                    }
                }
                resp.code == -1 -> {
                    activity.showError(
                        activity.getString(R.string.incorrect_login) + ". " +
                                activity.getString(R.string.forgot)
                    )
                    // The reset-password dialog appears only on the failure that brings the count
                    // to exactly 3. A fourth failure shows the error text alone.
                    activity.failedLogins++
                    if (activity.failedLogins == 3) {
                        // suggest resetting password
                        launch(activity.mainScope) {
                            val dialog = activity.showTitledDialogSimple(
                                -1,
                                activity.getString(R.string.forgot_password),
                                activity.getString(R.string.forgot_password_explanation),
                                activity.getString(R.string.recover),
                                0,
                                0,
                                activity.getString(R.string.cancel)
                            )
                            // The helper's result is read as a triple whose second and third
                            // entries are the recover and cancel buttons. Both casts allow null,
                            // so a missing button just gets no listener.
                            if (dialog != null) {
                                (dialog.second as Button?)?.setOnClickListener(
                                    MultiActionClickListener(
                                        dialog,
                                        activity,
                                        5
                                    )
                                )
                                (dialog.third as Button?)?.setOnClickListener(
                                    DialogDismissListener(dialog, 0)
                                )
                            }
                        }
                    }
                }
                resp.code == -4 -> {
                    val msg = activity.getString(R.string.please_use_fb_instead)
                    activity.showError(msg)
                }
                // Code 0 with a null model does not match here and falls through to the generic
                // server-error dialog.
                resp.code == 0 && model != null -> {
                    // logged in! keep internal values
                    proceed.element = true
                    activity.api.userID = model.userID
                    activity.api.token = model.token
                    // analytics
                    if (firebaseAnalytics != null) {
                        val bundle = Bundle()
                        bundle.putString("method", "normal")
                        firebaseAnalytics?.logEvent("login", bundle)
                    }
                    // save credentials
                    AuthStore.initialize(activity.applicationContext)
                    AuthStore.saveCredentials(activity.applicationContext, activity.api.userID, activity.api.token, username)
                    // go to main activity
                    launch(activity.mainScope) {
                        activity.startActivityWithoutTransition(
                            MainActivity::class.java
                        )
                        // finish runs after the new activity is started, inside the same
                        // main-scope block, so the login screen is removed only once navigation
                        // has been requested.
                        activity.finish()
                    }
                }
                else -> {
                    launch(activity.mainScope) {
                        activity.showAlertDialog(
                            activity.getString(R.string.error),
                            activity.getString(R.string.app_theserver),
                            activity.getString(R.string.o_k),
                            false
                        )
                    }
                }
            }
            // This runs after every branch of the when, including the ones whose dialogs are still
            // queued on mainScope. It runs on the calling coroutine, not in a launched block.
            activity.loginInProgress = false
            activity.toggleWaiting(false)
        } catch (e: Exception) {
            activity.loginInProgress = false
            // Hiding the waiting state is moved onto mainScope here and wrapped in its own try, so
            // a failure there cannot stop the connectivity error that was already shown.
            launch(activity.mainScope) {
                activity.showConnectivityError()
                try {
                    activity.toggleWaiting(false)
                } catch (_: Exception) {
                }
            }
            logError(e)
        }
    }
}
