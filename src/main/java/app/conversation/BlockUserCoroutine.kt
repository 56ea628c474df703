/*
 * Blocks the conversation's user through the api, then launches in mainScope either the blocked
 * notice or, after logging any exception, the connectivity error.
 */
package app.conversation

import com.minerel.minerel.convo.ConversationActivity
import kotlinx.coroutines.launch
import app.coroutines.logError

suspend fun blockUser(activity: ConversationActivity) {
    try {
        activity.api.blockUser(activity.userId)
        activity.mainScope.launch { notifyBlocked(activity) }
    }
    catch (e: Exception) {
        logError(e)
        activity.mainScope.launch { blockUserFinish(activity) }
    }
}
