/*
 * Reacts to taps on a CommentViewHolder. Type 0 opens the topic that a comment belongs to; any
 * other type casts a vote of -1. The topic opens only for comments flagged as shown in the social
 * tab. The item and its comment are read from the holder again when building the openTopic call.
 */
package social;

import android.content.Context;
import android.view.View;

import com.minerel.minerel.database.models.Comment;

import app.messaging.UiUtilsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CommentOpenClickListener implements View.OnClickListener {

    public final int type;
    public final CommentViewHolder holder;

    public CommentOpenClickListener(CommentViewHolder commentViewHolder, int i) {
        this.type = i;
        this.holder = commentViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                BaseCommentHolder baseCommentHolder = this.holder;
                Intrinsics.checkNotNullParameter(baseCommentHolder, "this$0");
                // This stays false when the holder has no item, the item has no comment, or the
                // comment is not shown in the social tab. In each of those cases the tap does
                // nothing.
                boolean z = false;
                CommentItem commentItem = baseCommentHolder.item;
                if (commentItem != null) {
                    Comment comment = commentItem.comment;
                    if (comment != null && comment.getShownInSocialTab()) {
                        z = true;
                    }
                }
                if (z) {
                    Context context = baseCommentHolder.view.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "view.context");
                    Comment comment2 = null;
                    CommentItem commentItem2 = baseCommentHolder.item;
                    if (commentItem2 != null) {
                        comment2 = commentItem2.comment;
                    }
                    // The topic ID falls back to 0 when this second read of the holder's item
                    // finds no comment.
                    long j2 = 0;
                    if (comment2 != null) {
                        j2 = comment2.getMainTopicID();
                    }
                    UiUtilsKt.openTopic(context, j2);
                    return;
                }
                return;
            default:
                BaseCommentHolder baseCommentHolder2 = this.holder;
                Intrinsics.checkNotNullParameter(baseCommentHolder2, "this$0");
                // Reached for every type except 0.
                baseCommentHolder2.vote(-1);
                return;
        }
    }
}
