/*
 * Routes clicks on a comment row by kind: 0 opens the comment author's profile, 1 calls vote with
 * 1, and any other value passes the comment id to the open topic screen's action handler. Missing
 * item or comment data does not abort the click; it falls back to id 0 and an empty author name.
 */
package social;

import android.content.Context;
import android.view.View;

import com.minerel.minerel.database.models.Comment;
import com.minerel.minerel.social.TopicActivity;

import java.lang.ref.Reference;

import app.messaging.UiUtilsKt;
import app.clicks.ActivityRefs;

public final class CommentActionListener implements View.OnClickListener {
    public final int kind;
    public final CommentViewHolder owner;

    public CommentActionListener(CommentViewHolder owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Shared default for the branches below; stays 0 when the holder has no item or the item
        // has no comment.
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
                    // A null at any step of item, comment or creator name yields "". For example,
                    // a comment with creator 7 but no name opens profile 7 with an empty name.
                    if (nameItem == null || (nameComment = nameItem.comment) == null || (creatorName = nameComment.getCreatorName()) == null) {
                        creatorName = "";
                    }
                    UiUtilsKt.openUserProfile(context, id, creatorName, false);
                    return;
                }
            case 1:
                {
                    BaseCommentHolder holder = owner;
                    holder.vote(1);
                    return;
                }
            default:
                {
                    BaseCommentHolder holder = owner;
                    // The topic screen is reached through a shared reference. If that reference is
                    // unset, or its activity has been cleared, the click does nothing.
                    Reference activityRef = ActivityRefs.topicActivityRef;
                    if (activityRef != null) {
                        TopicActivity activity = (TopicActivity) activityRef.get();
                        if (activity != null) {
                            CommentItem item = holder.item;
                            if (item != null) {
                                Comment comment = item.comment;
                                if (comment != null) {
                                    id = comment.getID();
                                }
                            }
                            // Still called when the comment is missing, in which case it receives
                            // the default id 0.
                            activity.onCommentActionClicked(id);
                        }
                    }
                    return;
                }
        }
    }
}
