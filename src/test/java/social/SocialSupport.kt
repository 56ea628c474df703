package social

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
        AuthStore.saveCredentials(host.app, id, host.server.newSession(id), username)
        return id
    }

    /** [userId] posts a text topic; returns its id. */
    fun postTopic(host: Host, userId: Long, title: String, text: String): Long {
        host.call(userId, "Group/PostTopic_api", "Title" to title, "Text" to text, "Group" to "1204467", "Tag" to "Casual")
        return host.server.topics().first { it.title == title }.id
    }
}
