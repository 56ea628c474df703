/*
 * Shows one topic and its threaded comments in a list, and lets the user reply, attach a photo or
 * audio reply, delete their own posts and report other people's. onCreate builds the views by
 * hand, attaches a FeedAdapter backed by totalList, and starts retrieveTopic, which passes this
 * activity to a background coroutine. totalList is the adapter's backing list: reply drafts
 * (CommentDraft rows) are inserted just after the row they answer and removed again, each time on
 * mainScope with a matching adapter notification. reportCommentId, reportTopicId and
 * parentCommentId record the target of the next report or reply for the listeners and coroutines
 * that receive this activity.
 */
package com.minerel.minerel.social

import app.analytics.logEvent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.ui.binding.InputProgressBinding as DialogPostCommentBinding
import app.ui.binding.MatchesFragmentBinding
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.conversation.NoCrashLinearLayoutManager
import com.minerel.minerel.database.models.Comment
import app.dialogs.MatchesCallbacks
import app.chat.UserCache
import kotlinx.coroutines.launch
import app.messaging.showDestructiveDialog
import app.media.PendingPhotoHolder
import app.style.PhotoPickerActivity
import app.clicks.ActivityRefs
import social.AudioTopicHolder
import social.CommentDeleteListener
import social.CommentPostClickListener
import social.ConfirmActionListener
import social.EmptyHolder
import social.FeedAdapter
import social.CommentDraft
import social.reportResult
import social.retrieveTopic as RetrieveTopicCoroutine
import social.uploadAudioReplyCoroutine
import social.CommentItem as SocialCommentContent
import social.TopicItem
import social.TopicPlaceholder
import java.lang.ref.WeakReference

class TopicActivity : PhotoPickerActivity(), MatchesCallbacks {
    lateinit var binding: MatchesFragmentBinding
    lateinit var linearLayoutManager: NoCrashLinearLayoutManager
    lateinit var adapter: FeedAdapter
    /**
     * Holds 0 until onCreate runs; after that it holds -1 if the intent had extras but no
     * "TopicID".
     */
    var topicId: Long = 0L
    var sortOrder: Int = 1
    /**
     * -1 means no comment is being reported; replyToComment and deleteOrReportTopic set this and
     * reportTopicId so that only one of them holds a real id.
     */
    var reportCommentId: Long = -1L
    var reportTopicId: Long = -1L
    var anonymous: Boolean = false
    /**
     * Shared with the adapter, so every insert or remove must be followed by the matching notify
     * call on the main thread.
     */
    lateinit var totalList: ArrayList<TopicPlaceholder>
    var isDirty: Boolean = false
    /**
     * Passed to the photo reply's post listener; -1 means the reply is attached to the topic
     * rather than to a comment.
     */
    var parentCommentId:Long = -1L

    companion object {
        const val NO_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.extras?.let {
            topicId = it.getLong("TopicID",-1L)
            sortOrder = it.getInt("Sort",1)
        }
        // A weak reference, so the global holder does not keep a destroyed activity alive.
        ActivityRefs.topicActivityRef = WeakReference(this)
        val window = this.window
        val decorView: View = this.window.decorView
        // A light status bar gives dark status icons over a light background.
        WindowInsetsControllerCompat(window, decorView).isAppearanceLightStatusBars = true

        val view = layoutInflater.inflate(R.layout.activity_topic, null, false)
        // This is updated before each lookup, so the exception below names the first required view
        // that was not found.
        var missingViewId = R.id.progressBar
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar)
        if (progressBar != null) {
            missingViewId = R.id.recyclerView
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
            if (recyclerView != null) {
                missingViewId = R.id.swipeRefresh
                val swipeRefresh = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.swipeRefresh)
                if (swipeRefresh != null) {
                    binding = MatchesFragmentBinding(view as ConstraintLayout, progressBar, recyclerView, swipeRefresh, 0)
                    setContentView(binding.root)
                    linearLayoutManager = NoCrashLinearLayoutManager(this)
                    totalList = ArrayList()
                    adapter = FeedAdapter(totalList, NO_VALUE)
                    binding.recyclerView.layoutManager = linearLayoutManager
                    binding.recyclerView.adapter = adapter
                    // The swipe gesture already shows the spinner, so the reload does not need to
                    // turn it on again.
                    binding.swipeRefresh.setOnRefreshListener {
                        retrieveTopic(false)
                    }
                    retrieveTopic(false)
                    return
                }
            }
        }
        // Reached only when one of the three required views is absent from the layout.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingViewId))
    }

    /**
     * While this is true, retrieveTopic returns at once, so overlapping loads are dropped rather
     * than queued.
     */
    var loadInProgress = false

    fun retrieveTopic(showRefreshing: Boolean) {
        if (loadInProgress)
            return
        loadInProgress = true
        if (showRefreshing)
            binding.swipeRefresh.isRefreshing = true
        Log.d("Minerel", "Retrieve Topic called ")
        // The coroutine receives the whole activity and does its work off the main thread on
        // defaultScope.
        defaultScope.launch { RetrieveTopicCoroutine(this@TopicActivity) }
    }

    override fun onPhotoReceived(uri: Uri?) {
        mainScope.launch {
            // The ids are copied when the dialog opens, so the post listener keeps these values
            // even if the fields change while the dialog is showing.
            val topicId = topicId
            val parentCommentId = parentCommentId
            logEvent("post_comment_dialog_clicked", "", "")
            val alertDialog = AlertDialog.Builder(this@TopicActivity, R.style.FastDialog)
            val layoutInflater = layoutInflater
            val view = layoutInflater.inflate(R.layout.dialog_post_comment, null, false)
            var missingViewId = R.id.linearLayout4
            // linearLayout4 and view23 are only checked for presence; they are not passed to the
            // binding.
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.linearLayout4) != null) {
                missingViewId = R.id.neverMindTopic
                val neverMindTopic = ViewBindings.findChildViewById<Button>(view, R.id.neverMindTopic)
                if (neverMindTopic != null) {
                    missingViewId = R.id.postTopicButton
                    val postTopicButton = ViewBindings.findChildViewById<Button>(view, R.id.postTopicButton)
                    if (postTopicButton != null) {
                        missingViewId = R.id.topicImage
                        val topicImage = ViewBindings.findChildViewById<ImageView>(view, R.id.topicImage)
                        if (topicImage != null) {
                            missingViewId = R.id.topicProgressBar
                            val topicProgressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.topicProgressBar)
                            if (topicProgressBar != null) {
                                missingViewId = R.id.topicTextInput
                                val topicTextInput = ViewBindings.findChildViewById<EditText>(view, R.id.topicTextInput)
                                if (topicTextInput != null) {
                                    missingViewId = R.id.view23
                                    if (ViewBindings.findChildViewById<View>(view, R.id.view23) != null) {
                                        val inflate = DialogPostCommentBinding(view as ScrollView, neverMindTopic,
                                            postTopicButton, topicImage, topicProgressBar, topicTextInput)
                                        alertDialog.setView(inflate.root)
                                        val dialog = alertDialog.create()
                                        dialog.show()
                                        // Stored globally as well as shown in the preview, for
                                        // code that later reads the chosen photo.
                                        PendingPhotoHolder.uri = uri
                                        inflate.topicImage.setImageURI(uri)
                                        inflate.postTopicButton.setOnClickListener(
                                            CommentPostClickListener(inflate,this@TopicActivity,inflate.root, topicId, parentCommentId, dialog)
                                        )
                                        inflate.neverMindTopic.setOnClickListener {
                                            dialog.dismiss()
                                        }
                                        return@launch
                                    }
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingViewId))
        }
    }

    override fun onDialogOptionSelected(commentId: Long, comment: String?, dialog: AlertDialog) {
        dialog.dismiss()
        // The dialog is closed first, and the report is then sent off the main thread.
        defaultScope.launch { reportResult(commentId, comment) }
    }

    fun updateSortOrder(sortOrder: Int) {
        this.sortOrder = sortOrder
        // If a load is already running this reload is skipped, and the new order applies only from
        // the next load.
        retrieveTopic(false)
    }

    fun deleteOrReportTopic(almTopicId:Long,ownerId:Long) {
        // The 250 window with the "ReportTopic" key makes a second call soon after the first
        // return without effect.
        if (MinerelApplication.appState.isCalledWithinWindow("ReportTopic", 250))
            return
        // The topic's owner gets a delete confirmation; anyone else gets the report dialog.
        if (ownerId == MinerelApplication.appState.api.userID) {
            this.showDestructiveDialog(getString(R.string.delete_topic),getString(R.string.delete_topic_confirm)
                ,getString(R.string.delete))?.let {
                // showDestructiveDialog may return null, and its second element may also be null;
                // in either case no listener is attached.
                it.second?.setOnClickListener(ConfirmActionListener(it, this, almTopicId))
            }
        } else {
            // Clearing the comment id marks this report as being about the topic.
            reportCommentId = -1L
            reportTopicId = almTopicId
            UserCache.let {
                it.showReportDialog(this, WeakReference(this), false, true)
            }
        }
    }

    fun onCommentActionClicked(almCommentId:Long) {
        // "ReplyComment" is the same key used by showReplyComment, hideReplyComment and
        // replyToComment, so a call to any of them can block the others for the window.
        if (MinerelApplication.appState.isCalledWithinWindow("ReplyComment", 250))
            return
        this.showDestructiveDialog(getString(R.string.delete_comment),getString(R.string.delete_confirm)
            ,getString(R.string.delete))?.let { dialog->
            dialog.second?.setOnClickListener(CommentDeleteListener(dialog, this, almCommentId))
        }
    }

    fun showReplyComment(commentId:Long) {
        if (MinerelApplication.appState.isCalledWithinWindow("ReplyComment", 250))
            return
        // A non-positive id refers to the topic itself, which maps to index 0.
        var foundIndex = findCommentIndex(commentId)
        if (commentId <= 0)
            foundIndex = 0
        if (foundIndex >= 0) {
            Log.d("Minerel", "Found comment to reply to at index $foundIndex")
            // Stand-in parent with depth -1 so the reply box sits at depth 0
            val commentObj = (when (totalList[foundIndex]) {
                is EmptyHolder ->
                    Comment(-1L, depth = -1L)
                is TopicItem ->
                    Comment(-1L, depth = -1L)
                is AudioTopicHolder ->
                    Comment(-1L, depth = -1L)
                else ->
                    (totalList[foundIndex] as SocialCommentContent).comment
            })
            // This can be null only for a comment row whose comment is missing; in that case no
            // draft is added.
            if (commentObj != null) {
                // Checking the next row stops a second draft from being added under the same
                // parent.
                if (foundIndex < totalList.size - 1) {
                    val nextItem = totalList[foundIndex + 1]
                    if (nextItem is CommentDraft) {
                        // For the topic the draft stores ID -1, which need not equal the commentId
                        // passed in (for example 0), so any draft right after row 0 counts.
                        if (nextItem.topicId == commentId || commentId <= 0L) {
                            Log.d("Minerel", "Reply box already showing. Returning")
                            return
                        }
                    }
                }
                val newPlaceholder = CommentDraft()
                // Indents the draft one level below its parent: a topic parent at depth -1 gives
                // viewType 0, and a comment at depth 2 gives viewType 3.
                newPlaceholder.viewType = 1 + commentObj.depth.toInt()
                newPlaceholder.topicId = commentObj.ID
                newPlaceholder.anonymous = anonymous
                newPlaceholder.text = ""
                // The index is computed before this block runs, so a list change made in between
                // could shift where the draft is inserted.
                mainScope.launch {
                    totalList.add(foundIndex + 1, newPlaceholder)
                    adapter.notifyItemInserted(foundIndex + 1)
                }
            }
        }
    }

    /**
     * Removes only the draft directly below the matching row, and only if it belongs to that id;
     * for the topic pass -1, which matches the ID stored in its draft.
     */
    fun hideReplyComment(commentId: Long) {
        if (MinerelApplication.appState.isCalledWithinWindow("ReplyComment", 250))
            return
        val foundIndex = findCommentIndex(commentId)
        if (foundIndex >= 0) {
            Log.d("Minerel", "Found comment to reply to at index $foundIndex")
            if (foundIndex < totalList.size - 1) {
                val nextItem = totalList[foundIndex + 1]
                if (nextItem is CommentDraft) {
                    if (nextItem.topicId == commentId) {
                        mainScope.launch {
                            totalList.removeAt(foundIndex + 1)
                            adapter.notifyItemRemoved(foundIndex + 1)
                        }
                    }
                }
            }
        }
    }

    /**
     * The recorder's send button for an audio reply: the clip goes up as a reply to the comment in
     * parentCommentId, or to the topic itself.
     */
    fun audioReceived(seconds: Int) {
        // The activity is passed in both argument positions.
        defaultScope.launch { uploadAudioReplyCoroutine(this@TopicActivity, this@TopicActivity, seconds) }
    }

    /**
     * Despite its name, this opens the report dialog for the comment, and only if the comment is
     * still in the list.
     */
    fun replyToComment(commentId:Long) {
        if (MinerelApplication.appState.isCalledWithinWindow("ReplyComment", 250))
            return
        var foundIndex = findCommentIndex(commentId)
        if (foundIndex >= 0) {
            Log.d("Minerel", "Found comment to reply to at index $foundIndex")
            reportCommentId = commentId
            reportTopicId = -1L
            UserCache.let {
                it.showReportDialog(this, WeakReference(this), false, true)
            }
        }
    }

    /**
     * Returns 0 for any non-positive id (the topic row), otherwise the index of the first comment
     * row with that ID, or -1 if there is none; rows of other types are skipped.
     */
    fun findCommentIndex(commentId: Long): Int {
        if (commentId <= 0)
            return 0
        var foundIndex = -1
        for (x in 0 until totalList.size) {
            if (totalList[x] is SocialCommentContent) {
                val commentObj = (totalList[x] as SocialCommentContent).comment
                if (commentObj != null) {
                    if (commentObj.ID == commentId) {
                        foundIndex = x
                        break
                    }
                }
            }
        }
        return foundIndex
    }

}
