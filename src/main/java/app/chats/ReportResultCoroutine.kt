/*
 * Reports, erases, blocks and uncaches a user in that order, then on mainScope shows thanks, or
 * the failure notice when any step throws.
 */
package app.chats

import app.chat.UserCache
import app.coroutines.CoroutineLauncher

internal suspend fun ChatsFragment.reportResult(userId: Long, information: String?) {
    try {
        // Null information is sent as an empty string.
        api.reportConversation(userId, information ?: "", 1)
        api.eraseAllMessages(userId)
        api.blockUser(userId)
        UserCache.removeUser(userId)

        CoroutineLauncher.launch(mainScope) {
            showReportThanks()
        }
    } catch (e: Exception) {
        CoroutineLauncher.logError(e)

        CoroutineLauncher.launch(mainScope) {
            showReportFinish()
        }
    }
}
