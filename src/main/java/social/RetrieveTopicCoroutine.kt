/*
 * Loads one topic and its comment tree through the activity's API and rebuilds the activity's list
 * from them. Nested comments are flattened depth-first into topic, photo, audio and text items in
 * a local list, which is copied into totalList only inside a main-scope launch that also hides the
 * progress indicators. Both early exits hide the spinner and swipe refresh the same way.
 */
package social

import android.util.Log
import android.view.View
import app.messaging.showConnectivityError
import com.minerel.minerel.database.models.Comment
import com.minerel.minerel.database.models.TopicViewModel
import com.minerel.minerel.social.TopicActivity
import app.coroutines.CoroutineLauncher
import java.util.LinkedList
import social.PlaceholderViewHolder as TextCommentItem

suspend fun retrieveTopic(activity: TopicActivity) {
    Log.d("Minerel", "Retrieve Topic called 2")
    // A call made while another is still running returns at once; the flag is cleared again before
    // each return below.
    if (activity.isDirty) return
    activity.isDirty = true
    // If the API cannot be initialized, nothing is fetched and the list is left as it was.
    if (!activity.initializeAPI()) {
        activity.isDirty = false
        activity.loadInProgress = false
        CoroutineLauncher.launch(activity.mainScope) {
            activity.binding.progressBar.visibility = View.INVISIBLE
            activity.binding.swipeRefresh.isRefreshing = false
        }
        return
    }
    val list = arrayListOf<TopicPlaceholder>()
    var topicViewModel: TopicViewModel?
    try {
        val apiResponse = activity.api.getTopic(activity.topicId, activity.sortOrder)
        topicViewModel = apiResponse?.model
    } catch (e: Exception) {
        CoroutineLauncher.launch(activity.mainScope) {
            activity.showConnectivityError()
            activity.binding.progressBar.visibility = View.INVISIBLE
            activity.binding.swipeRefresh.isRefreshing = false
        }
        CoroutineLauncher.logException(e)
        activity.isDirty = false
        activity.loadInProgress = false
        return
    }
    // A null response or topic leaves list empty, so the block below clears totalList and adds no
    // draft.
    if (topicViewModel?.topic != null) {
        val topic = topicViewModel.topic!!
        val topicItem = MessageItemFactory.createItem(topic)
        topicItem.topic?.fullPost = true
        // Only a forceAnonymous of 1 makes the activity anonymous; any other value, or a null
        // topic, gives false.
        activity.anonymous = topicItem.topic?.forceAnonymous == 1
        list.add(topicItem)
        if (topicViewModel.comments != null && topicViewModel.comments!!.isNotEmpty()) {
            // Convert comment structure into flat list
            val queue: LinkedList<Comment> = LinkedList()
            for (comment in topicViewModel.comments!!) {
                queue.add(comment)
            }
            // Children are inserted at the front in their own order, giving depth-first pre-order:
            // for A with children B and C, followed by D, the queue goes A,D then B,C,D, and the
            // list ends A,B,C,D.
            while (queue.size > 0) {
                val comment = queue.first()
                queue.removeFirst()
                if (comment.text?.startsWith("[photo") == true) {
                    // It is a photo comment!
                    val match = parsePhotoTag(comment.text)
                    // An unparsable photo tag drops this comment, though its children are still
                    // enqueued below.
                    if (match != null) {
                        comment.text = match.third
                        val photoComment = PhotoCommentItem()
                        photoComment.comment = comment
                        photoComment.timestamp = match.first
                        list.add(photoComment)
                    }
                } else if (comment.text?.startsWith("[audio") == true) {
                    // It is an audio comment!
                    val match = parseAudioTag(comment.text)
                    Log.d("Minerel", "Found audio comment $match")
                    if (match != null) {
                        comment.text = ""
                        val audioComment = SocialCommentAudio()
                        audioComment.comment = comment
                        audioComment.timestamp = match.first
                        // The second component of the audio tag is stored as seconds.
                        audioComment.seconds = match.second.toInt()
                        list.add(audioComment)
                    }
                } else {
                    val commentItem = TextCommentItem()
                    commentItem.comment = comment
                    list.add(commentItem)
                }
                if (comment.children != null) {
                    for ((i, child) in comment.children!!.withIndex()) {
                        queue.add(i, child)
                    }
                }
            }
        }
    }
    CoroutineLauncher.launch(activity.mainScope) {
        activity.totalList.clear()
        for (item in list) activity.totalList.add(item)
        // Only the topic is shown: append an empty comment draft
        if (activity.totalList.size == 1) {
            val commentDraft = CommentDraft()
            commentDraft.viewType = 0
            commentDraft.topicId = -1
            commentDraft.anonymous = activity.anonymous
            commentDraft.text = ""
            activity.totalList.add(commentDraft)
        }
        activity.adapter.notifyDataSetChanged()
        activity.binding.progressBar.visibility = View.INVISIBLE
        activity.binding.swipeRefresh.isRefreshing = false
    }
    activity.isDirty = false
    activity.loadInProgress = false
}
