/*
 * Routes clicks on a comment row by kind: 0 opens the comment author's profile, and any other
 * value asks the open topic screen to show a reply to the comment. Author lookups fall back to id
 * 0 and an empty name. The reply path logs the comment id first and then resolves the topic screen
 * through a shared reference, doing nothing if that screen is gone.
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

public final class CommentAuthorListener implements View.OnClickListener {
    public final int kind;
    public final CommentViewHolder3 owner;

    public CommentAuthorListener(CommentViewHolder3 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Default for both branches; it only changes when the holder has an item carrying a
        // comment.
        long id = 0L;
        switch (kind) {
            case 0:
                {
                    BaseCommentHolder holder = owner;
                    Context context = holder.view.getContext();
                    CommentItem item = holder.item;
                    if (item != null) {
                        Comment comment = item.comment;
                        if (comment != null) {
                            id = comment.getCreator();
                        }
                    }
                    CommentItem nameItem = holder.item;
                    Comment nameComment;
                    String creatorName;
                    // Any null along item, comment or creator name gives "", so openUserProfile
                    // never receives a null name.
                    if (nameItem == null || (nameComment = nameItem.comment) == null || (creatorName = nameComment.getCreatorName()) == null) {
                        creatorName = "";
                    }
                    UiUtilsKt.openUserProfile(context, id, creatorName, false);
                    return;
                }
            default:
                {
                    BaseCommentHolder holder = owner;
                    StringBuilder builder = new StringBuilder().append("Request reply for comment with ID ");
                    CommentItem item = holder.item;
                    Comment comment;
                    Long commentId;
                    // The log uses a boxed id, so a missing item or comment prints "null". The id
                    // sent to the activity below falls back to 0 instead.
                    if (item != null && (comment = item.comment) != null) {
                        commentId = comment.getID();
                    } else {
                        commentId = null;
                    }
                    Log.d("Hearthly", builder.append(commentId).toString());
                    // Nothing is shown if the reference is unset or its activity has been cleared;
                    // the log line has already been written either way.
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
                            // receives 42; with no comment, it receives 0.
                            activity.showReplyComment(id);
                        }
                    }
                    return;
                }
        }
    }
}
