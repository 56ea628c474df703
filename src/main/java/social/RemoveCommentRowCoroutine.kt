package social

import com.minerel.minerel.social.TopicActivity
import app.coroutines.logError

/**
 * Removes a comment row from the visible adapter list
 * @param act Activity to sync primary recyclerview
 * @param i index in primary adapter where comment exists
 */
internal fun removeCommentRowCoroutine(act: TopicActivity, i: Int) {
    try {
        // The topic screen's list has no header row, so the comment's index is its adapter
        // position.
        act.totalList.removeAt(i)
        act.adapter.notifyItemRemoved(i)
    } catch (exc: Exception) {
        // A failed removal is logged and the list is left as it was.
        exc.logError()
    }
}
