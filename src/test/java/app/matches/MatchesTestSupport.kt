/*
 * Gives the Robolectric tests of the matches screens their shared steps: a user signed in straight
 * through the server and the session store, other users posting form or multipart requests with
 * fresh sessions of their own, and lookups that reach into the running MainActivity for the
 * matches tab's stack or list fragment. The lookup helpers return null until the screen has built
 * what they look for, so tests can poll them inside host.waitFor. Helpers that drive the UI rely
 * on host.settle() to run the main-thread work their clicks and touches queue. The menu helper
 * sleeps in real time past the menu's 250 ms guard, not on the looper clock.
 */
package app.matches

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chats.LikesSection
import app.clicks.MainPagerAdapter
import com.minerel.minerel.MainActivity
import com.minerel.minerel.R
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import javax.imageio.ImageIO
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import session.AuthStore
import start.Host
import storage.SP

/**
 * What the matches, visitors and profile tests share: a signed-in user, other users acting on the
 * stand-in server through its routes, and the matches tab of the running main screen.
 */
object MatchesTestSupport {

    /** Makes a user and stores its session, as a login would; returns the user's id. */
    fun signIn(host: Host, username: String, gender: Int = 0): Long {
        // The password follows the pass-<name> pattern, which tests reuse when a user logs in
        // through the login screen instead.
        val id = host.server.createUser(username, "pass-$username", gender, 1990, 4, 12)
        // A fresh server session saved as the app's credentials lets the app's own requests go
        // through as this user with no login screen.
        AuthStore.saveCredentials(host.app, id, host.server.newSession(id), username)
        // No swipe tutorial, no first-swipe explanations, and profiles without pictures count.
        SP.putBoolean("ShowedRightSwipe", true)
        SP.putBoolean("ShowedLeftSwipe", true)
        SP.putInt("profilefilled", 0)
        return id
    }

    /** Another user calls a route of the server with its own session. */
    fun call(host: Host, userId: Long, path: String, vararg params: Pair<String, Any>): String {
        // Each call asks the server for a new token for userId rather than keeping one between
        // calls.
        val token = host.server.newSession(userId)
        // The credentials come first, then the params in order, each value turned to text and
        // URL-encoded: "TargetID" to 7, "Rating" to 5 gives
        // APIUserID=…&APIToken=…&TargetID=7&Rating=5.
        val body = (listOf("APIUserID" to userId, "APIToken" to token) + params)
            .joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v.toString(), "UTF-8") }
        // The path is appended to baseUrl directly, so callers pass route names such as
        // "Feedback/PostRating_api".
        val connection = URL(host.server.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write(body.toByteArray()) }
        // Reading inputStream sends the request and returns the reply body as text;
        // HttpURLConnection throws an IOException here for an error status, which fails the
        // calling test.
        return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /** Runs the main looper's clock forward, for animations (a card swipe takes 300 ms). */
    fun advance(host: Host, millis: Long = 500) {
        // idleFor moves the paused main looper's clock forward and runs everything due by then, so
        // the default 500 ms covers a 300 ms swipe animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        host.settle()
    }

    /** The matches tab's stack of cards, once the main screen has made it. */
    fun stack(host: Host): StackMatchesFragment? {
        // Each step returns null rather than throwing while the main screen, its pager adapter or
        // the container fragment isn't there yet.
        val main = host.current as? MainActivity ?: return null
        val adapter = main.binding.pager.adapter as? MainPagerAdapter ?: return null
        // The cast yields null while the container shows the list fragment, which is a different
        // type.
        return adapter.getContainerFragment()?.currentFragment as? StackMatchesFragment
    }

    /** The matches tab's list, when the list view is the one shown. */
    fun list(host: Host): ListMatchesFragment? {
        val main = host.current as? MainActivity ?: return null
        val adapter = main.binding.pager.adapter as? MainPagerAdapter ?: return null
        return adapter.getContainerFragment()?.currentFragment as? ListMatchesFragment
    }

    /** The first tile among the Chats tab's new matches (its header), once the tab shows it. */
    fun firstChatsHeaderTile(main: MainActivity): View? =
        ((main.currentFragment?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(0)
            as? LikesSection)?.binding?.layoutContainer as? RecyclerView)?.getChildAt(0)

    /** The list's rows, once its view shows them. */
    fun listItems(host: Host): List<MatchItem>? =
        list(host)?.takeIf { it.view?.isShown == true }?.totalList?.filterIsInstance<MatchItem>()

    /** The usernames of the list's rows, once its view shows them. */
    fun listNames(host: Host): List<String?>? = listItems(host)?.map { it.username }

    /**
     * Picks the matches tab's view [button] in the main screen's top-right menu and saves it, at a
     * user's pace: the menu drops taps within 250 ms of its opening.
     */
    fun chooseView(host: Host, button: Int) {
        Thread.sleep(300)
        (host.current as MainActivity).binding.menuIcon.performClick()
        host.settle()
        // The menu is taken as the latest dialog, so no other dialog may open between the click
        // and this line.
        val menu = ShadowDialog.getLatestDialog()
        Thread.sleep(300)
        menu.findViewById<View>(button).performClick()
        // Nothing settles after the save, so callers wait for the tab's change themselves.
        menu.findViewById<View>(R.id.saveMatch).performClick()
    }

    /** [userId]'s own app uploads a photo; a user's first photo becomes the profile picture. */
    fun uploadPhoto(host: Host, userId: Long) {
        // A 64×48 RGB image, all black since a new BufferedImage starts zeroed, encoded as JPEG in
        // memory.
        val jpeg = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        // The credentials go as plain text parts with a fresh token, and the image as a file part
        // named "files".
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("APIUserID", userId.toString())
            .addFormDataPart("APIToken", host.server.newSession(userId))
            .addFormDataPart("files", "photo.jpg", jpeg.toByteArray().toRequestBody("image/jpeg".toMediaType()))
            .build()
        val request = Request.Builder().url(host.server.baseUrl() + "PhotosSessionless/SavePhoto_api").post(body).build()
        // execute is synchronous, so the upload has finished when this returns; close frees the
        // response.
        OkHttpClient().newCall(request).execute().close()
    }

    /** A finger's tap on the middle of [view]: a down and an up event sent in from the window. */
    fun tap(host: Host, view: View) {
        val at = IntArray(2)
        view.getLocationInWindow(at)
        // getLocationInWindow filled at with the view's left and top in window coordinates; a
        // 200×60 view at (100, 400) is tapped at (200, 430).
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        // The events enter at the root view, so ordinary hit-testing picks the receiver and a view
        // lying on top of the target would take the tap.
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        // The up comes 60 ms after the down at the same point, which the framework treats as a tap
        // and not a long press.
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, x, y, 0))
        host.settle()
    }
}
