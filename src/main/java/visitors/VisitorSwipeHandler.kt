/*
 * Turns a swipe on a visitor row into a swipe action. The row's adapter position is mapped back
 * into the fragment's list, and the visitor is dropped from the fragment by user ID. processSwipe
 * then runs on the fragment's default scope, with a match built from the cached user view. A right
 * swipe passes 5 and every other direction passes 2. Errors, whether thrown here or inside the
 * launched coroutine, go to CoroutineLauncher.reportError instead of propagating.
 */
package visitors

import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.coroutines.CoroutineLauncher
import app.matches.SwipeActionCallback
import com.minerel.minerel.database.models.constructFromUserView

internal class VisitorSwipeHandler(private val fragment: VisitorsFragment, context: Context) :
    SwipeActionCallback(context) {

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        if (viewHolder is VisitorViewHolder) {
            try {
                // The list starts with a header row, so list indices are shifted by one
                val position: Int = viewHolder.bindingAdapterPosition
                // Adapter position 1, the first visitor row, reads totalList[0]; a bad index or a
                // non-Visitor entry throws, and the outer catch reports it.
                val visitor: Visitor = fragment.totalList[position - 1] as Visitor
                if (direction == ItemTouchHelper.RIGHT) {
                    Log.d("Meetly", "List matches - LIKED user " + visitor.username)
                    fragment.removeUserID(visitor.userId)
                    CoroutineLauncher.launch(fragment.defaultScope) {
                        try {
                            // !! throws when no user view is cached for this ID; the inner catch
                            // then reports it and processSwipe is skipped, here and in the branch
                            // below.
                            val userView = fragment.visitorsById[visitor.userId]!!
                            val match = constructFromUserView(userView)
                            fragment.processSwipe(visitor.userId, 5, visitor.username ?: "", visitor.bio ?: "", match.profile?.displayName ?: "", match.profile?.opener ?: "", match)
                        } catch (e : Exception) {
                            CoroutineLauncher.reportError(e)
                        }
                    }
                } else {
                    Log.d("Meetly", "List matches - SKIPPED user " + visitor.username)
                    fragment.removeUserID(visitor.userId)
                    CoroutineLauncher.launch(fragment.defaultScope) {
                        try {
                            val userView = fragment.visitorsById[visitor.userId]!!
                            val match = constructFromUserView(userView)
                            fragment.processSwipe(visitor.userId, 2, visitor.username ?: "", visitor.bio ?: "", match.profile?.displayName ?: "", match.profile?.opener ?: "", match)
                        } catch (e : Exception){
                            CoroutineLauncher.reportError(e)
                        }
                    }
                }
            } catch (e: Exception) {
                CoroutineLauncher.reportError(e)
            }
        }
    }
}
