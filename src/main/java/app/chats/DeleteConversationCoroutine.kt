/*
 * Deletes a conversation on the server, leaving the squad when squadId is nonzero, else erasing
 * the user's messages and cache entry; failures show connectivity issues.
 */
package app.chats

import android.util.Log
import app.chat.UserCache
import app.coroutines.CoroutineLauncher

internal suspend fun ChatsFragment.deleteConversation(userId: Long, squadId: Long) {
    try {
        Log.d("Chatly", "Deleting conversation with $userId")

        if (squadId != 0L) {
            api.leaveSquad(squadId)
        } else {
            api.eraseAllMessages(userId)
            UserCache.removeUser(userId)
        }
    } catch (e: Exception) {
        CoroutineLauncher.logError(e)

        showConnectivityIssues()
    }
}
