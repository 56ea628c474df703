/*
 * Sends a report for the pending comment id, or else for the topic id, as the text "selection
 * information". On success, a toast on uiScope names which kind was reported and resets both ids
 * to -1. Any exception is logged and shown as a connectivity error instead.
 */
package social

import app.messaging.showConnectivityError
import app.messaging.showToast
import com.minerel.minerel.R
import com.minerel.minerel.social.TopicActivity
import app.coroutines.launch
import app.coroutines.logError

suspend fun TopicActivity.reportResult(selection: Long, information: String?) {
    try {
        if (reportCommentId > 0) {
            api.reportComment(reportCommentId, "$selection ${information ?: ""}")
        } else if (reportTopicId > 0) {
            api.reportTopic(reportTopicId, "$selection ${information ?: ""}")
        }
        launch(uiScope) {
            // The toast text is chosen before the ids are reset, so the order of these steps
            // matters.
            showToast(getString(if (reportCommentId > 0) R.string.comment_reported else R.string.topic_reported))
            reportCommentId = -1
            reportTopicId = -1
        }
    } catch (e: Exception) {
        logError(e)
        launch(uiScope) { showConnectivityError() }
    }
}
