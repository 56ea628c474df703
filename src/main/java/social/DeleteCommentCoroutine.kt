package social

import com.minerel.minerel.R
import com.minerel.minerel.social.TopicActivity
import app.messaging.showConnectivityError
import app.messaging.showToast
import app.coroutines.logError
import app.coroutines.onAdapterUiThread

/**
 * Deletes a comment and displays a confirmation message
 * @param act Activity whose API and coroutine scope are used
 * @param commentId comment identifier to delete
 */
internal suspend fun deleteCommentCoroutine(act: TopicActivity, commentId: Long) {
    // Any failure of the delete call shows the connectivity error and returns early, so the
    // deleted-comment toast only appears after the call completes without throwing.
    try {
        act.api.deleteComment(commentId)
    } catch (e: Exception) {
        e.logError()
        onAdapterUiThread(act.scope) {
            act.showConnectivityError()
        }
        return
    }
    // A failure while posting the toast is logged and shown as the connectivity error too.
    try {
        onAdapterUiThread(act.scope) {
            act.showToast(act.getString(R.string.comment_deleted))
        }
    } catch (e: Exception) {
        e.logError()
        onAdapterUiThread(act.scope) {
            act.showConnectivityError()
        }
    }
}
