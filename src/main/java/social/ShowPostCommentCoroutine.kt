/*
 * Forwards only the send result's reason, with the activity, to showSendResult.
 */
package social

import app.style.MinerelActivity
import messages.SendResult
import app.feedback.showSendResult

fun showPostCommentResult(activity: MinerelActivity, sendResult: SendResult) {
    showSendResult(activity, sendResult.reason)
}
