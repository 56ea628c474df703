/*
 * Handles two comment-row buttons by kind: 0 opens the comment author's profile, and any other
 * value calls vote with -1 on the holder.
 */
package social;

import android.content.Context;
import android.view.View;

import com.minerel.minerel.database.models.Comment;

import app.messaging.UiUtilsKt;

public final class CommentProfileListener implements View.OnClickListener {
    public final int kind;
    public final CommentViewHolder2 owner;

    public CommentProfileListener(CommentViewHolder2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    BaseCommentHolder holder = owner;
                    Context context = holder.view.getContext();
                    CommentItem item = holder.item;
                    Comment comment;
                    long creator;
                    // A missing item or comment falls back to creator id 0 rather than skipping
                    // the profile call.
                    if (item != null && (comment = item.comment) != null) {
                        creator = comment.getCreator();
                    } else {
                        creator = 0L;
                    }
                    CommentItem nameItem = holder.item;
                    Comment nameComment;
                    String creatorName;
                    // Any null along item, comment or creator name gives "", so openUserProfile
                    // never receives a null name.
                    if (nameItem == null || (nameComment = nameItem.comment) == null || (creatorName = nameComment.getCreatorName()) == null) {
                        creatorName = "";
                    }
                    UiUtilsKt.openUserProfile(context, creator, creatorName, false);
                    return;
                }
            default:
                {
                    BaseCommentHolder holder = owner;
                    // Passes -1 to the same vote method that the like-style listeners call with 1.
                    holder.vote(-1);
                    return;
                }
        }
    }
}
