/*
 * Posts a reply comment through the activity's api and then shows it in the topic's list without
 * reloading. The network call runs in the calling coroutine. The list update runs in a block
 * launched on the activity's main scope, which writes into the activity's totalList and adapter.
 * Any failure in the posting step shows a connectivity error on the main scope and is reported.
 */
package social


import com.minerel.minerel.database.*
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import app.messaging.DateFormatting
import app.messaging.hideKeyboard
import app.messaging.showConnectivityError
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.database.models.Comment
import com.minerel.minerel.social.TopicActivity
import app.coroutines.CoroutineLauncher
import org.threeten.bp.LocalDateTime as DateTime
import social.PlaceholderViewHolder as TextCommentItem

/**
 * The caller's progress bar is hidden only once the api call has succeeded.
 */
suspend fun postReply(activity: TopicActivity, text: String, reply: CommentDraft, progress: ProgressBar) {
    var anonymous = 0
    try {
        Log.d("Minerel", "About to post comment")
        // The api takes the anonymous flag as an int, 1 or 0.
        if (reply.anonymous) anonymous = 1
        val simple = activity.api.postComment(text, reply.topicId, activity.topicId, anonymous)
        var commentNewUID = -1L
        if (simple != null) {
            // The new id stays -1 when the api returns null or a null model, and that -1 becomes
            // the displayed comment's id.
            commentNewUID = simple.model?.toLong() ?: -1L
        }
        // The slot after the parent's index is overwritten, not inserted into; for example, a
        // parent at 4 makes row 5 hold the new comment.
        var position = activity.findCommentIndex(reply.topicId)
        Log.d("Minerel", "Index found at $position")
        CoroutineLauncher.launch(activity.mainScope) {
            try {
                progress.visibility = View.INVISIBLE
                // fill the row after the parent comment
                position++
                activity.totalList[position] =
                    (TextCommentItem().apply {
                        // Only the author, time, text, viewType and anonymous flag come from live
                        // values; the profile name falls back to "".
                        comment = Comment(
                            commentNewUID,
                            activity.api.userID,
                            0,
                            0,
                            activity.topicId,
                            0,
                            DateFormatting.toDate(DateTime.now()),
                            MinerelApplication.profile?.name() ?: "",
                            activity.api.username,
                            null,
                            "",
                            0,
                            text,
                            reply.viewType.toLong(),
                            0,
                            null,
                            MinerelApplication.getProfilePictureName(),
                            "",
                            1,
                            0,
                            1,
                            0,
                            if (reply.anonymous) 1 else 0
                        )
                    })

                Log.d("Minerel", "Pic path = " + MinerelApplication.getProfilePictureName())
                // A change notice fits here because the row was replaced in place and the list
                // size is unchanged.
                activity.adapter.notifyItemChanged(position)

                activity.hideKeyboard()
            } catch (e: Exception) {
                // Failures in this block are reported but show the user nothing.
                CoroutineLauncher.reportError(e)
            }
        }
    } catch (e: Exception) {
        CoroutineLauncher.launch(activity.mainScope) {
            activity.showConnectivityError()
        }
        CoroutineLauncher.reportError(e)
    }
}
