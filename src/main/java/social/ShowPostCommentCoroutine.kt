package social

import app.style.MinerelActivity
import sending.SendResult
import util.CoroutineUtils

/**
 * Shows a send outcome using only its value.
 */
fun showPostCommentResult(activity: MinerelActivity, sendResult: SendResult) {
    CoroutineUtils.showSendResult(activity, sendResult.value)
}
