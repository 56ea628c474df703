/*
 * Reports the conversation, erases its messages, blocks the user and removes them from UserCache,
 * in that order. It then launches the thanks dialog in mainScope.
 */
package app.conversation

import app.chat.UserCache
import com.minerel.minerel.convo.ConversationActivity
import kotlinx.coroutines.launch
import app.coroutines.logError

suspend fun reportConversation(activity: ConversationActivity, information: String?) {
    try {
        activity.api.reportConversation(activity.userId, information ?: "", 1)
        activity.api.eraseAllMessages(activity.userId)
        activity.api.blockUser(activity.userId)
        UserCache.removeUser(activity.userId)
        activity.mainScope.launch { notifyReportThanks(activity) }
    }
    catch (e: Exception) {
        // Any failing step skips the rest, leaving earlier server calls done, and shows the
        // connectivity error.
        logError(e)
        activity.mainScope.launch { reportCompleteFinish(activity) }
    }
}
