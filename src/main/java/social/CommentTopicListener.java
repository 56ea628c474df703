/*
 * Handles two comment-row buttons by kind. Kind 0 opens the comment's main topic, only when the
 * comment is flagged as shown in the social tab. Any other value passes the comment's own id to
 * the open topic screen's replyToComment. Missing data falls back to id 0.
 */
package social;

import android.content.Context;
import android.view.View;

import com.minerel.minerel.database.models.Comment;
import com.minerel.minerel.social.TopicActivity;

import java.lang.ref.Reference;

import app.messaging.UiUtilsKt;
import app.clicks.ActivityRefs;

public final class CommentTopicListener implements View.OnClickListener {
    public final int kind;
    public final CommentViewHolder2 owner;

    public CommentTopicListener(CommentViewHolder2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Default shared by both branches; it only changes when the holder has an item with a
        // comment.
        long id = 0L;
        switch (kind) {
            case 0:
                {
                    BaseCommentHolder holder = owner;
                    CommentItem item = holder.item;
                    // Only a present comment with the flag set turns this true; every other case
                    // ignores the click.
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
                                // Opens by the main topic id, not by the comment's own id.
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
                    // Both an unset reference and a cleared activity end the click without effect.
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
                            // Receives 0 when the row has no item or comment.
                            activity.replyToComment(id);
                        }
                    }
                    return;
                }
        }
    }
}
