/*
 * Turns a swipe on a match card into a like or a skip: a right swipe sends action 5 and any other
 * direction sends action 2. Either way the user is removed from the fragment at once, then the
 * swipe is processed on the fragment's default scope with the match looked up by user id. Errors
 * are logged, not thrown.
 */
package app.matches

import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.coroutines.CoroutineLauncher

class MatchSwipeCallback(
    private val fragment: ListMatchesFragment,
    context: Context
) : SwipeActionCallback(context) {
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Swipes on holders other than match cards do nothing.
        if (viewHolder !is MatchCardHolder) {
            return
        }
        try {
            // Subtracting one skips the header row at adapter position 0; a bad index or a
            // non-MatchItem entry throws and is logged by the outer catch.
            val item = fragment.totalList[viewHolder.absoluteAdapterPosition - 1] as MatchItem
            val action: Int
            if (direction == ItemTouchHelper.RIGHT) {
                Log.d("Minerel", "List matches - LIKED user " + item.username)
                action = 5
                fragment.removeUserId(item.userId)
                CoroutineLauncher.launch(fragment.defaultScope) {
                    try {
                        // The lookup runs inside the coroutine; if there is no entry for this id,
                        // the swipe is dropped without processing.
                        val match = fragment.matchesById[item.userId]
                        if (match != null) {
                            fragment.processSwipe(
                                item.userId, action, item.username,
                                item.displayName ?: "",
                                match.profile?.displayName ?: "",
                                match.profile?.opener ?: "",
                                match
                            )
                        }
                    } catch (ex: Exception) {
                        // The outer try does not cover the launched block, so failures in
                        // processSwipe are caught and logged here.
                        CoroutineLauncher.logError(ex)
                    }
                }
            } else {
                Log.d("Minerel", "List matches - SKIPPED user " + item.username)
                action = 2
                fragment.removeUserId(item.userId)
                CoroutineLauncher.launch(fragment.defaultScope) {
                    try {
                        val match = fragment.matchesById[item.userId]
                        if (match != null) {
                            fragment.processSwipe(
                                item.userId, action, item.username,
                                item.displayName ?: "",
                                match.profile?.displayName ?: "",
                                match.profile?.opener ?: "",
                                match
                            )
                        }
                    } catch (ex: Exception) {
                        CoroutineLauncher.logError(ex)
                    }
                }
            }
        } catch (ex: Exception) {
            CoroutineLauncher.logError(ex)
        }
    }
}
