/*
 * Holds a topic item for a row and applies the user's up or down vote to it locally. It then posts
 * the new vote to the chat fragment and redraws the score and vote colours.
 */
package social

import android.view.View
import android.widget.TextView
import app.clicks.ActivityRefs
import app.style.ChatColors
import com.minerel.minerel.R

open class BaseTopicViewHolder constructor(@JvmField var view: View) : BaseViewHolder(view) {
    @JvmField
    var topicItem: TopicItem? = null
    var listenersSet = false

    fun vote(dir: Int) {
        val t = topicItem ?: return
        val topic = t.topic ?: return
        // Pressing the current direction clears the vote, and switching from the opposite vote
        // moves one count across. For example, with vote 1, up 5 and down 2, dir -1 gives vote -1,
        // up 4, down 3, and a score of 1. Other dir values change nothing but still post.
        when (dir) {
            -1 -> if (topic.vote == -1) {
                topic.vote = 0
                topic.downvotes--
            } else if (topic.vote == 0) {
                topic.vote = -1
                topic.downvotes++
            } else if (topic.vote == 1) {
                topic.vote = -1
                topic.downvotes++
                topic.upvotes--
            }
            1 -> if (topic.vote == 1) {
                topic.vote = 0
                topic.upvotes--
            } else if (topic.vote == 0) {
                topic.vote = 1
                topic.upvotes++
            } else if (topic.vote == -1) {
                topic.vote = 1
                topic.downvotes--
                topic.upvotes++
            }
        }

        // The vote is posted only when chatFragmentRef and its referent are present; otherwise it
        // is skipped silently.
        ActivityRefs.chatFragmentRef?.get()?.PostVote(topic.vote, topic.ID)

        refreshVotes()
    }

    fun refreshVotes() {
        val t = topicItem?.topic ?: return
        val upvoteCount = view.findViewById<TextView>(R.id.upvoteCount)
        upvoteCount.text = (t.upvotes - t.downvotes).toString()

        val like = view.findViewById<TextView>(R.id.upVote)
        // The current vote's arrow is drawn lightGray, and the other arrow textGray.
        like.setTextColor(if (t.vote == 1) ChatColors.lightGray else ChatColors.textGray)

        val dislike = view.findViewById<TextView>(R.id.downVote)
        dislike.setTextColor(if (t.vote == -1) ChatColors.lightGray else ChatColors.textGray)
    }
}
