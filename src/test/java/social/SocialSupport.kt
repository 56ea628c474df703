/*
 * Helpers the social tests share. signIn creates a server user and saves a session so the app
 * starts logged in. postTopic posts through the server route as a given user. recordAndSend drives
 * the recorder dialog through a take of about two seconds.
 */
package social

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.audio.AudioRecorder
import com.minerel.minerel.R
import java.io.File
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import session.AuthStore
import start.Host

/**
 * What the social, community and activities tests share: a signed-in user
 * and other users acting on the stand-in server through its routes.
 */
object SocialSupport {

    /** Makes a user and stores its session, as a login would; returns the user's id. */
    fun signIn(host: Host, username: String): Long {
        val id = host.server.createUser(username, "pass-$username", 0, 1990, 4, 12)
        // A fresh session from the server is stored with the id, so launched screens act as this
        // user.
        AuthStore.saveCredentials(host.app, id, host.server.newSession(id), username)
        return id
    }

    /** [userId] posts a text topic; returns its id. */
    fun postTopic(host: Host, userId: Long, title: String, text: String): Long {
        host.call(userId, "Group/PostTopic_api", "Title" to title, "Text" to text, "Group" to "1204467", "Tag" to "Casual")
        // Looks the topic up by title, so with duplicate titles the first in the server's order is
        // returned.
        return host.server.topics().first { it.title == title }.id
    }

    /** The views under [view] that show [text]. */
    fun viewsWithText(view: View, text: String): List<TextView> =
        if (view is TextView && view.text.toString() == text) listOf(view)
        else if (view is ViewGroup) (0 until view.childCount).flatMap { viewsWithText(view.getChildAt(it), text) }
        else emptyList()

    /** In the [recorder] dialog, records a take of two seconds with the microphone and sends it. */
    fun recordAndSend(recorder: Dialog) {
        val mic = viewsWithText(recorder.window!!.decorView, "\uf130").single()
        mic.performClick()
        // Advances the main looper 2.1 seconds so the take runs past two seconds before the second
        // tap stops it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        mic.performClick()
        // The device's recorder writes the take; Robolectric's does not, so the test does.
        File(AudioRecorder.getCacheDirectory(recorder.context), "temp.3gpp").writeBytes(ByteArray(6000) { it.toByte() })
        // single() fails the test unless exactly one view shows the Send text.
        viewsWithText(recorder.window!!.decorView, recorder.context.getString(R.string.send)).single().performClick()
    }
}
