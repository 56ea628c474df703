/*
 * Keeps a comment row's vote state and counters in step with its vote controls. vote edits the
 * bound comment in place, sends the new vote and the comment ID to the list fragment held in
 * ActivityRefs, and then calls updateVoteViews, which redraws the counter and button colors from
 * the same comment. Both methods do nothing until a subclass sets item.
 */
package social

import android.util.Log
import android.view.View
import android.widget.TextView
import app.clicks.ActivityRefs
import app.style.ChatColors
import com.minerel.minerel.R
import app.coroutines.CoroutineLauncher

open class BaseCommentHolder(rowView: View) : BaseViewHolder(rowView) {

    @JvmField
    var view: View = rowView
    @JvmField
    var item: CommentItem? = null
    /**
     * Set by a subclass's bind so that click listeners are attached only once per holder.
     */
    var listenersAttached = false

    /**
     * Applies an upvote (1) or downvote (-1) to the bound comment, taking it back
     * when it is repeated, and passes the new vote to the list fragment.
     */
    fun vote(type: Int) {
        val oldItem = item ?: return
        val comment = oldItem.comment ?: return

        // Repeating the current vote clears it, and switching moves one count across. With vote 1,
        // upvotes 5 and downvotes 2, a downvote gives vote -1, upvotes 4 and downvotes 3. Any type
        // other than 1 or -1 changes nothing.
        if (type == -1) {
            when (comment.vote) {
                -1 -> {
                    comment.vote = 0
                    comment.downvotes -= 1
                }
                0 -> {
                    comment.vote = -1
                    comment.downvotes += 1
                }
                1 -> {
                    comment.vote = -1
                    comment.downvotes += 1
                    comment.upvotes -= 1
                }
            }
        } else if (type == 1) {
            when (comment.vote) {
                -1 -> {
                    comment.vote = 1
                    comment.downvotes -= 1
                    comment.upvotes += 1
                }
                0 -> {
                    comment.vote = 1
                    comment.upvotes += 1
                }
                1 -> {
                    comment.vote = 0
                    comment.upvotes -= 1
                }
            }
        }

        // With no fragment the vote stays local, but the views are still refreshed below.
        val frag = ActivityRefs.chatFragmentRef?.get() as SocialListFragment?
        if (frag != null) {
            val id = comment.ID
            val vote = comment.vote
            Log.d("Minerel", "Voting on comment $id with $vote")
            CoroutineLauncher.launch(frag.activityScope) {
                frag.invoke(vote, id)
            }
        }

        updateVoteViews()
    }

    /**
     * Refreshes the vote counter and the colors of the vote buttons
     * for the currently bound item.
     */
    fun updateVoteViews() {
        val comment = item?.comment ?: return

        view.findViewById<TextView>(R.id.upvoteCount).text =
            (comment.upvotes - comment.downvotes).toString()

        view.findViewById<TextView>(R.id.upVote).setTextColor(
            if (comment.vote == 1) ChatColors.lightGray else ChatColors.textGray
        )
        view.findViewById<TextView>(R.id.downVote).setTextColor(
            if (comment.vote == -1) ChatColors.lightGray else ChatColors.textGray
        )
    }
}
