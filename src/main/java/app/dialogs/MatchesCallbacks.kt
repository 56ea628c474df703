package app.dialogs

import androidx.appcompat.app.b_2

/**
 * Receives a user id and token together with a b_2 callback.
 */
interface MatchesCallbacks {
    fun onSessionReceived(userId: Long, token: String, callback: b_2)
}
