/*
 * Handles two comment-row buttons by kind: 0 calls vote with 1 on the holder, and any other value
 * passes the comment id to the open topic screen's action handler.
 */
package social;

import android.view.View;

import com.minerel.minerel.database.models.Comment;
import com.minerel.minerel.social.TopicActivity;

import java.lang.ref.Reference;

import app.clicks.ActivityRefs;

public final class CommentLikeListener implements View.OnClickListener {
    public final int kind;
    /**
     * Supplies both the vote target and, through its item, the comment whose id is forwarded.
     */
    public final CommentViewHolder2 owner;

    public CommentLikeListener(CommentViewHolder2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    BaseCommentHolder holder = owner;
                    holder.vote(1);
                    return;
                }
            default:
                {
                    BaseCommentHolder holder = owner;
                    // Does nothing when the topic screen reference is unset or its activity has
                    // been cleared.
                    Reference activityRef = ActivityRefs.topicActivityRef;
                    if (activityRef != null) {
                        TopicActivity activity = (TopicActivity) activityRef.get();
                        if (activity != null) {
                            CommentItem item = holder.item;
                            Comment comment;
                            long id;
                            // With no item or comment the handler still runs; for example, an
                            // empty row sends id 0.
                            if (item != null && (comment = item.comment) != null) {
                                id = comment.getID();
                            } else {
                                id = 0L;
                            }
                            activity.onCommentActionClicked(id);
                        }
                    }
                    return;
                }
        }
    }
}
