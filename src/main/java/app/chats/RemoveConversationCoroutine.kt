/*
 * Removes a matching chat row from totalList and the adapter; for a one-to-one chat it also shows
 * an explanation dialog once, tracked by SP.
 */
package app.chats

import storage.SP
import app.coroutines.CoroutineLauncher
import app.messaging.showAlertDialog
import com.minerel.minerel.R

internal fun ChatsFragment.removeConversation(squadId: Long, userId: Long) {
    try {
        // Squad chats match by conversationId only when squadId is positive; any chat matches by
        // userId.
        val actualPosition = totalList.indexOfFirst {
            it is ChatItem && ((it.conversationId == squadId && squadId > 0) || it.userId == userId)
        }
        // Nothing is removed when no matching chat is found
        val actualRealPosition = if (actualPosition < 0) return else actualPosition
        totalList.removeAt(actualRealPosition)
        // Adapter positions are one more than totalList indices, hence the +1.
        adapter.notifyItemRemoved(actualRealPosition + 1)

        if (squadId == 0L) {
            if (!SP.getBoolean("ShowedDeleted", false)) {
                SP.putBoolean("ShowedDeleted", true)

                context?.let {
                    it.showAlertDialog(getString(R.string.delete_conversation),
                        getString(R.string.conversation_deleted_explanation), getString(R.string.o_k), false
                    )
                }
            }
        }
    } catch (e: Exception) {
        CoroutineLauncher.logError(e)
    }
}
