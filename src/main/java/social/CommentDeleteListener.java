/*
 * Confirms deletion of a comment from a dialog: the dialog is dismissed first, then the comment's
 * row index is looked up in the topic screen. When the index is found, a background coroutine
 * deletes the comment by id and a UI coroutine removes the row at that index. A negative index
 * leaves both untouched.
 */
package social;

import android.util.Log;
import android.view.View;

import com.minerel.minerel.social.TopicActivity;

import app.coroutines.CoroutineLauncher;
import kotlin.Pair;
import kotlin.Unit;

public final class CommentDeleteListener implements View.OnClickListener {
    /**
     * The first element must be the AlertDialog to close; the second element is not read here.
     */
    public final Pair dialog;
    public final TopicActivity activity;
    public final long commentId;

    public CommentDeleteListener(Pair dialog, TopicActivity activity, long commentId) {
        this.dialog = dialog;
        this.activity = activity;
        this.commentId = commentId;
    }

    @Override
    public final void onClick(View view) {
        ((androidx.appcompat.app.AlertDialog) dialog.getFirst()).dismiss();
        int index = activity.findCommentIndex(commentId);
        if (index >= 0) {
            Log.d("Hearthly", "Found comment to delete to at index " + index);
            // The index is captured before either launch, so the row removal uses the position
            // found at click time.
            CoroutineLauncher.launch(activity.backgroundScope, (launchScope, continuation) -> DeleteCommentCoroutineKt.deleteCommentCoroutine(activity, commentId, continuation));
            CoroutineLauncher.launch(activity.uiScope, (launchScope, continuation) -> { RemoveCommentRowCoroutineKt.removeCommentRowCoroutine(activity, index); return Unit.INSTANCE; });
        }
    }
}
