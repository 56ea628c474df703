package social

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import session.AuthStore
import start.Host
import storage.SP

/**
 * What the social, community and activities tests share: a signed-in user with the Social tab on,
 * and other users acting on the stand-in server through its routes.
 */
object SocialSupport {

    /** Makes a user and stores its session, as a login would; returns the user's id. */
    fun signIn(host: Host, username: String): Long {
        // The session of an earlier test stays cached in memory; a new login starts without it.
        AuthStore.initialize(host.app)
        val id = host.server.createUser(username, "pass-$username", 0, 1990, 4, 12)
        AuthStore.saveCredentials(host.app, id, host.server.newSession(id), username)
        SP.putBoolean("ShowSocial", true)
        return id
    }

    /** A user calls a route of the server with a session of its own; returns the reply body. */
    fun call(host: Host, userId: Long, path: String, vararg params: Pair<String, Any>): String {
        val body = (listOf("APIUserID" to userId, "APIToken" to host.server.newSession(userId)) + params)
            .joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v.toString(), "UTF-8") }
        val connection = URL(host.server.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /** [userId] posts a text topic; returns its id. */
    fun postTopic(host: Host, userId: Long, title: String, text: String): Long {
        call(host, userId, "Group/PostTopic_api", "Title" to title, "Text" to text, "Group" to "1204467", "Tag" to "Casual")
        return host.server.topics().first { it.title == title }.id
    }
}
