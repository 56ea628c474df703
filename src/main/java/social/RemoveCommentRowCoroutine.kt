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
        // Adapter positions are one ahead of comment indices, so index 0 removes row 1.
        act.items().removeAt(i + 1)
        act.adapter.g(i + 1)
    } catch (exc: Exception) {
        // A failed removal is logged and the list is left as it was.
        exc.logError()
    }
}
