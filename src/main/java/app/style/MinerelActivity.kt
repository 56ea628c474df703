/*
 * Base activity that the app's screens extend, holding the shared API client, coroutine scopes and
 * session handling. A single Job parents the main and default scopes, and its aliases, and
 * onDestroy cancels it. Analytics calls run on a separate IO scope. logout wipes the in-memory and
 * stored session and opens the login screen. initializeAPI restores a saved session, asks the
 * server to initialize, and sends the user back to login when the server rejects the session.
 * onPause and onResume measure how long the user stayed away while Play Store tracking is switched
 * on.
 */
package app.style

import app.analytics.firstEventLogged
import app.analytics.logEvent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.messaging.hideKeyboard
import app.messaging.startActivityNoAnimation
import session.AuthStore
import org.threeten.bp.LocalDateTime
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.database.code
import com.minerel.minerel.database.api
import com.minerel.minerel.loginregister.LoginRegisterActivity
import org.threeten.bp.temporal.ChronoUnit
import imaging.TransformCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import storage.SP
import app.coroutines.CoroutineLauncher
import com.minerel.minerel.rules.isInitialized

open class MinerelActivity: AppCompatActivity() {

    /**
     * True from onResume until the next onPause.
     */
    var resumed = false
    /**
     * When this is true at onPause, the pause time is recorded. onResume always resets it to
     * false, so it only covers a single pause and resume.
     */
    var trackingPlayStore = false
    /**
     * Set only in onPause while tracking, and cleared in onResume once the time away has been
     * measured.
     */
    var pausedAt: LocalDateTime? = null
    @JvmField
    var api: api = MinerelApplication.api
    /**
     * Parent of defaultScope and mainScope. Cancelling it in onDestroy stops every coroutine
     * launched in either scope or its aliases.
     */
    val job = Job()
    @JvmField
    val defaultScope: CoroutineScope = CoroutineScope(Dispatchers.Default + job)
    @JvmField
    val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Other names the screens use for the two scopes above: scope and uiScope run on the main
     * thread, backgroundScope on the default dispatcher.
     */
    @JvmField
    val scope: CoroutineScope = mainScope
    @JvmField
    val uiScope: CoroutineScope = mainScope
    @JvmField
    val backgroundScope: CoroutineScope = defaultScope


    /**
     * Clears the shared client, rule organizer, profile, stored session, cookies and transform
     * caches. The cookie and cache steps catch and log their own failures, so navigation to login
     * still happens. It then opens login with no animation and finishes this screen.
     */
    fun logout() {
        // A zero userID with an empty token is the signed-out state that initializeAPI tests
        // before reloading credentials from AuthStore.
        MinerelApplication.api.userID = 0
        MinerelApplication.api.token = ""
        MinerelApplication.ruleOrganizer.clearAll()
        MinerelApplication.ruleOrganizer.isInitialized = false
        MinerelApplication.profile = null
        SP.putString("LastProfilePic", "")
        firstEventLogged = false

        AuthStore.clear(applicationContext)

        hideKeyboard()

        try { api.clearCookies() } catch (e: java.lang.Exception) { CoroutineLauncher.logException(e); }

        try {
            try {
                TransformCache.myTransformCache.clear()
                TransformCache.sTransformCache.clear()
            }
            catch (e: java.lang.Exception) { CoroutineLauncher.logException(e); }
        }
        catch (e: java.lang.Exception) { CoroutineLauncher.logException(e); }

        SP.putString("LastProfilePic", "")
        val i3 = Intent(this, LoginRegisterActivity::class.java)
        // Marked uninitialized before the login screen starts, so the next session has to
        // initialize again.
        api.initialized = false
        startActivity(i3)
        overridePendingTransition(0, 0)
        finish()
    }

    /**
     * Returns true only when the server answers with code 0.
     */
    suspend fun initializeAPI(): Boolean {
        try {
            // Stored credentials are read only when the in-memory ones are missing. They are
            // applied only if the id is nonzero and the token is not blank, so a partial saved
            // session leaves the client unchanged.
            if (api.userID == 0L || api.token.isEmpty()) {
                val data = AuthStore.loadSession(applicationContext)
                if (data.first != 0L && !data.second.isBlank()) {
                    api.userID = data.first
                    api.token = data.second
                    api.username = data.third
                }
            }
        }
        catch (e: java.lang.Exception) { CoroutineLauncher.logException(e); }

        // A null response returns false without touching stored
        // credentials. Code 0 is success; -1000 also returns false but keeps the session, while
        // any other code forces a return to login.
        val result = api.initialize(3) ?: return false
        if (result.code == 0) {
            return true
        }
        else if (result.code == -1000) {
            return false
        }
        else {
            // When isCalledWithinWindow reports a recent ReturnToLogin, the method returns false
            // without logging or navigating again. Several failing calls in a row therefore open
            // login only once.
            if (MinerelApplication.isCalledWithinWindow("ReturnToLogin", 1000)) {
                return false
            }
            logEvent("involuntary_logout", "${result.code}", "$this")
            // The navigation runs on mainScope because this suspend function may be resumed off
            // the main thread. Any exception is swallowed, and the work is cancelled if the
            // activity is destroyed first.
            mainScope.launch {
                try { AuthStore.clear(this@MinerelActivity)
                    startActivityNoAnimation(LoginRegisterActivity::class.java)
                    finish()
                }
                catch (e: java.lang.Exception) { }
            }
            return false
        }
    }

    fun getCurrentUserId(): Long {
        return api.userID
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Integrity check on the package name: the char sum of com.minerel.minerel divided by 9 is
        // 211; any other package hangs forever
        val s = packageName
        var sum = 0
        for (ch in s) {
            sum += ch.code
        }
        if (sum / 9 != 211) {
            while (true) {
                for (ch in s) { }
            }
        }
        // Reached only when the package check above passes.
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        Log.d("Meetly", "Onresume called. $trackingPlayStore $pausedAt")
        resumed = true
        if (pausedAt != null && trackingPlayStore) {
            // Whole seconds between pause and resume. For example, a pause at 10:00:00 and a
            // resume at 10:00:42 give 42, which goes to both trackEvent, with a forced flush, and
            // logEvent.
            val number = pausedAt!!.until(LocalDateTime.now(), ChronoUnit.SECONDS)
            pausedAt = null
            trackEvent("PositiveAction", "Play store time spent = $number", true)
            logEvent("play_store_review", number.toString(), "")
            Log.d("Meetly", "Logged time spent")
        }
        trackingPlayStore = false
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        if (trackingPlayStore) {
            pausedAt = LocalDateTime.now()
        }
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    /**
     * Runs the analytics call on ioScope so the caller's thread is not blocked, and passes
     * bForceFlush through unchanged.
     */
    fun trackEvent(text: String, parameter: String="", bForceFlush: Boolean=false) {
        ioScope.launch { app.analytics.trackEvent(text, parameter, bForceFlush) }
    }

    /**
     * Sets an analytics user property (the matches screen records the top match and the first
     * swipes after sign-up). forceFlush sends queued events along with it.
     */
    fun logUserProperty(name: String, value: String, forceFlush: Boolean) {
        app.analytics.firebaseAnalytics?.setUserProperty(name, value)
        // The user property is set on the calling thread; only the flush moves to ioScope.
        if (forceFlush) ioScope.launch { app.analytics.flushEvents() }
    }

    /**
     * Separate from job, so cancelling job in onDestroy does not cancel coroutines in ioScope.
     */
    private val ioJob = Job()
    @JvmField
    val ioScope = CoroutineScope(Dispatchers.IO + ioJob)


    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
    }
}
