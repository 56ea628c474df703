package app.matches

import android.graphics.Typeface
import android.os.Looper
import app.clicks.MainPagerAdapter
import app.messaging.AppTypefaces
import com.minerel.minerel.MainActivity
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import org.robolectric.Shadows.shadowOf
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
        val id = host.server.createUser(username, "pass-$username", gender, 1990, 4, 12)
        AuthStore.saveCredentials(host.app, id, host.server.newSession(id), username)
        // The icon fonts are assets the tree does not have; the views fall back to the default face.
        AppTypefaces.fontAwesome = Typeface.DEFAULT
        AppTypefaces.materialIcons = Typeface.DEFAULT
        // No swipe tutorial, no first-swipe explanations, and profiles without pictures count.
        SP.putBoolean("ShowedRightSwipe", true)
        SP.putBoolean("ShowedLeftSwipe", true)
        SP.putInt("profilefilled", 0)
        return id
    }

    /** Another user calls a route of the server with its own session. */
    fun call(host: Host, userId: Long, path: String, vararg params: Pair<String, Any>): String {
        val token = host.server.newSession(userId)
        val body = (listOf("APIUserID" to userId, "APIToken" to token) + params)
            .joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v.toString(), "UTF-8") }
        val connection = URL(host.server.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /** Runs the main looper's clock forward, for animations (a card swipe takes 300 ms). */
    fun advance(host: Host, millis: Long = 500) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        host.settle()
    }

    /** The matches tab's stack of cards, once the main screen has made it. */
    fun stack(host: Host): StackMatchesFragment? {
        val main = host.current as? MainActivity ?: return null
        val adapter = main.binding.pager.adapter as? MainPagerAdapter ?: return null
        return adapter.getContainerFragment()?.currentFragment as? StackMatchesFragment
    }
}
