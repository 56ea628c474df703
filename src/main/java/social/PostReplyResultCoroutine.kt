/*
 * Hides the progress bar and shows the send result's reason to the user in the activity.
 */
package social

import android.view.View
import android.widget.ProgressBar
import com.minerel.minerel.social.TopicActivity
import app.feedback.showSendResult
import messages.SendResult

fun postReplyResult(progress: ProgressBar, activity: TopicActivity, msResult: SendResult) {
    progress.visibility = View.INVISIBLE
    showSendResult(activity, msResult.reason)
}
