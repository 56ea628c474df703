/*
 * Handles two comment-row buttons by kind. Kind 0 opens the comment's main topic, but only for
 * comments flagged as shown in the social tab. Any other value logs the comment id and asks the
 * open topic screen to show a reply to that comment. Missing data falls back to id 0, or to "null"
 * in the log text.
 */
package social;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.minerel.minerel.database.models.Comment;
import com.minerel.minerel.social.TopicActivity;

import java.lang.ref.Reference;

import app.messaging.UiUtilsKt;
import app.clicks.ActivityRefs;

public final class CommentReplyListener implements View.OnClickListener {
    public final int kind;
    public final CommentViewHolder owner;

    public CommentReplyListener(CommentViewHolder owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Default for both branches; it is only replaced when the holder has an item with a
        // comment.
        long id = 0L;
        switch (kind) {
            case 0:
                {
                    BaseCommentHolder holder = owner;
                    CommentItem item = holder.item;
                    // Starts false, so a missing item, a missing comment or an unflagged comment
                    // all make this branch do nothing.
                    boolean shownInSocialTab = false;
                    if (item != null) {
                        Comment comment = item.comment;
                        if (comment != null && comment.getShownInSocialTab()) {
                            shownInSocialTab = true;
                        }
                    }
                    if (shownInSocialTab) {
                        Context context = holder.view.getContext();
                        CommentItem topicItem = holder.item;
                        if (topicItem != null) {
                            Comment comment = topicItem.comment;
                            if (comment != null) {
                                // Uses the comment's main topic id rather than its own id, so
                                // openTopic receives the topic the comment belongs to.
                                id = comment.getMainTopicID();
                            }
                        }
                        UiUtilsKt.openTopic(context, id);
                    }
                    return;
                }
            default:
                {
                    BaseCommentHolder holder = owner;
                    StringBuilder builder = new StringBuilder().append("Request reply for comment with ID ");
                    CommentItem item = holder.item;
                    Comment comment;
                    Long commentId;
                    // The boxed id lets the log print "null" for a missing comment. The activity
                    // call below uses the primitive default 0 instead.
                    if (item != null && (comment = item.comment) != null) {
                        commentId = comment.getID();
                    } else {
                        commentId = null;
                    }
                    Log.d("Hearthly", builder.append(commentId).toString());
                    // Nothing is shown when the reference is unset or its activity has been
                    // cleared.
                    Reference activityRef = ActivityRefs.topicActivityRef;
                    if (activityRef != null) {
                        TopicActivity activity = (TopicActivity) activityRef.get();
                        if (activity != null) {
                            CommentItem replyItem = holder.item;
                            if (replyItem != null) {
                                Comment replyComment = replyItem.comment;
                                if (replyComment != null) {
                                    id = replyComment.getID();
                                }
                            }
                            // For a comment with id 42, the log ends in 42 and showReplyComment
                            // receives 42.
                            activity.showReplyComment(id);
                        }
                    }
                    return;
                }
        }
    }
}
