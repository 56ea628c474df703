/*
 * Plays the device's role around the app under Robolectric. The constructor resets the
 * process-wide state a fresh process would not have, starts a local server, points the app's base
 * URLs at it, and runs Firebase's init provider. Activities are kept as a stack of
 * ActivityControllers with the top at the end. start pauses the current top and pushes a new
 * controller. settle repeatedly runs the main looper, starts the activities the app asked for,
 * tears down finished ones and resumes whatever ends up on top. Callers use launch or loginScreen
 * first, then settle or waitFor after each action, and stop at the end.
 */
package start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.clicks.ActivityRefs
import com.google.firebase.FirebaseApp
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.loginregister.LoginRegisterActivity
import com.google.firebase.provider.FirebaseInitProvider
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import session.AuthStore
import stubs.server.StandInServer

/**
 * The host's part of a run under Robolectric, shared by the start command and the tests: what a
 * device does around the app and nothing of the app itself. It starts the stand-in server and
 * points the app at it, runs Firebase's init provider, starts the launcher activity from the
 * manifest, and starts each activity the app asks for, as the system would.
 *
 * Robolectric has already created the Application (MinerelApplication.onCreate) when a test body
 * runs; the app's onCreate does not use Firebase, so running the provider right after it is
 * equivalent to a device running it just before.
 */
class Host {
    val server: StandInServer
    val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The stack of running activities, oldest first; current and the pause and resume logic all
     * treat the last entry as the top.
     */
    private val controllers = ArrayList<ActivityController<out Activity>>()
    /**
     * Controllers paused because another activity covered them, so each one is paused at most once
     * and resumed when it is on top again.
     */
    private val paused = HashSet<ActivityController<out Activity>>()

    init {
        // Crashlytics installs its own handler, which ends the process when none was set before it.
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("Uncaught exception on ${thread.name}: $e")
            e.printStackTrace()
        }
        // A new process holds no session and no throttled call times in memory; Robolectric keeps
        // static state between tests.
        AuthStore.initialize(app)
        (MinerelApplication::class.java.getDeclaredField("lastCallTimes").apply { isAccessible = true }
            .get(null) as HashMap<*, *>).clear()
        server = StandInServer.start()
        // Set before any activity starts, so the app's first calls already go to this server.
        ActivityRefs.baseUrl = server.baseUrl()
        // The stand-in also answers for the GIF/sticker search and meme-list services.
        ActivityRefs.giphyBaseUrl = server.baseUrl()
        ActivityRefs.memeListUrl = server.baseUrl() + "get_memes"
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, app.packageName + ".firebaseinitprovider")
    }

    /** The intents the app sent to other apps (a browser page, the gallery), oldest first. */
    val external = ArrayList<Intent>()

    /**
     * Another user's app, on another device, calls [route] of the server with a session of its
     * own; returns the reply body. A refused call throws.
     */
    fun call(userId: Long, route: String, vararg fields: Pair<String, Any>): String {
        // The fields are form-encoded after the two session fields. For example, userId 7 with
        // "Text" to "hi there" gives APIUserID=7&APIToken=<token>&Text=hi+there.
        val body = (listOf("APIUserID" to userId, "APIToken" to server.newSession(userId)) + fields)
            .joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v.toString(), "UTF-8") }
        val connection = URL(server.baseUrl() + route).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write(body.toByteArray()) }
        // Reading inputStream throws an IOException when the server answers with an error status;
        // this is how a refused call surfaces.
        return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /** The activity on top, or null when none is running. */
    val current: Activity?
        get() = controllers.lastOrNull()?.get()

    /** Starts the manifest's MAIN/LAUNCHER activity, as the home screen does. */
    fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no launcher activity in the manifest")
        start(intent)
        settle()
        // Throws if settle left no activity running, for instance when the launcher finished
        // without starting another.
        return current!!
    }

    /** Starts the launcher and waits for the login screen to hold the token the server hands it. */
    fun loginScreen(): LoginRegisterActivity {
        launch()
        // A non-empty apiSecret means the login screen has received its token from the server;
        // waitFor allows the default 10 seconds.
        check(waitFor { (current as? LoginRegisterActivity)?.apiSecret?.isNotEmpty() == true }) { "no login token" }
        return current as LoginRegisterActivity
    }

    /**
     * Types [username] and [password] into [screen] and sends them, at a user's pace: the app drops
     * some repeated calls within 250 ms, and the screen that sent the user to login has made some.
     */
    fun logIn(screen: LoginRegisterActivity, username: String, password: String) {
        // The 300 ms pause clears the 250 ms window in which the app drops repeated calls.
        Thread.sleep(300)
        // The first tap shows the fields, unless they show already; the second sends them.
        if (screen.binding.usernameText.visibility != View.VISIBLE) screen.binding.loginButton.performClick()
        settle()
        screen.binding.usernameText.setText(username)
        screen.binding.passwordText.setText(password)
        screen.binding.loginButton.performClick()
        settle()
    }

    /** Delivers [intent] to the running activity of its class, as a tapped notification does. */
    fun deliver(intent: Intent) {
        // Matches by class name, searching from the top, so the top-most instance of that class
        // receives the intent; when none is running, a new one is started.
        val controller = controllers.lastOrNull { it.get().javaClass.name == intent.component?.className }
        if (controller != null) controller.newIntent(intent) else start(intent)
        settle()
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent) {
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        // The current top is paused only if it is not finishing and is not already paused;
        // paused.add returns false for a duplicate, which skips the pause.
        controllers.lastOrNull()?.takeIf { !it.get().isFinishing && paused.add(it) }?.pause()
        val controller = Robolectric.buildActivity(activityClass, intent)
        controllers.add(controller)
        // setup runs create, start, postCreate, resume and visible, so the new activity is fully
        // shown before start returns.
        controller.setup()
    }

    /**
     * Runs the main looper, starts the activities the app asked for and ends the finished ones,
     * until nothing is left to do.
     */
    fun settle() {
        val shadowApp = shadowOf(app)
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            // Each started intent is taken from the queue once, so looping until the queue is
            // empty also handles activities that start others while being created.
            val next = shadowApp.nextStartedActivity
            if (next != null) {
                // An intent for another app (browser, gallery) has no component here: the device
                // would hand it to that app, so it is only kept for the caller to look at.
                if (next.component == null) external.add(next) else start(next)
                continue
            }
            val finished = controllers.filter { it.get().isFinishing }
            if (finished.isEmpty()) break
            for (controller in finished) {
                // Removing the controller from paused both skips a second pause and keeps it from
                // being resumed later.
                if (!paused.remove(controller)) controller.pause()
                controller.stop().destroy()
                controllers.remove(controller)
            }
            // After the removals, the new top is resumed only if this host had paused it.
            controllers.lastOrNull()?.takeIf { paused.remove(it) }?.resume()
        }
    }

    /**
     * Lets background work (network calls on other threads) finish: settles until [done] holds
     * or [timeoutMs] passes; returns [done]'s last answer.
     */
    fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        // Example: a timeoutMs of 3000 with a done that never holds settles about every 25 ms and
        // returns false after 3 seconds. A done that already holds returns true after one settle.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            settle()
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(25)
        }
    }

    /** The texts shown on screen, each with the id of its view ("-" for none), dialogs included. */
    fun screenTexts(): List<Pair<String, String>> {
        val texts = ArrayList<Pair<String, String>>()
        // Only the top activity's window is read; the activities under it are skipped.
        current?.let { collect(it.window.decorView, texts) }
        val dialog = ShadowDialog.getLatestDialog()
        // Only the latest dialog is added, after the activity's texts, and only while it is
        // showing.
        if (dialog != null && dialog.isShowing) collect(dialog.window!!.decorView, texts)
        return texts
    }

    private fun collect(view: View, out: MutableList<Pair<String, String>>) {
        // isShown is false when this view or any ancestor is hidden, so a hidden branch is cut off
        // here.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) {
            // getResourceEntryName throws for ids with no resource entry, such as ids made at
            // runtime; those are listed by number instead.
            val id = if (view.id == View.NO_ID) "-" else try {
                view.resources.getResourceEntryName(view.id)
            } catch (e: Exception) {
                view.id.toString()
            }
            out.add(id to view.text.toString())
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    /** Draws the top activity's window into a PNG file. */
    fun screenshot(file: File) {
        val decor = current!!.window.decorView
        // The decor view must already be laid out, because createBitmap rejects a width or height
        // of 0.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Ends the activities, the server and Firebase's instances, as the end of the process would. */
    fun stop() {
        // Activities are torn down top first. An exception from one of them does not keep the rest
        // from being torn down.
        for (controller in controllers.reversed()) {
            try {
                if (!paused.remove(controller)) controller.pause()
                controller.stop().destroy()
            } catch (e: Exception) {
            }
        }
        controllers.clear()
        // The screens' login check may still be under way, with other screens waiting on it (they
        // look every 100 ms). In a process that ended it would stop; here it runs on, so it is let
        // finish before the next run clears the calls it throttles, or it would throttle that run's.
        waitFor { !MinerelApplication.api.AlreadyInitializing }
        // Waits out the same 250 ms window before the last settle and before the server stops.
        Thread.sleep(250)
        settle()
        server.stop()
        // Clears Firebase's app instances, so the next Host can run the init provider again in the
        // same process.
        FirebaseApp.clearInstancesForTest()
    }
}
