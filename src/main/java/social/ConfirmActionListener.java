package social;

import android.view.View;

import com.minerel.minerel.social.TopicActivity;

import app.coroutines.CoroutineLauncher;
import dialogs.Pair;

/**
 * Confirm button of a dialog: closes the dialog, then runs the confirm task for commentId on the
 * activity's background scope.
 */
public final class ConfirmActionListener implements View.OnClickListener {
    public final Pair dialog;
    public final TopicActivity activity;
    public final long commentId;

    public ConfirmActionListener(Pair dialog, TopicActivity activity, long commentId) {
        this.dialog = dialog;
        this.activity = activity;
        this.commentId = commentId;
    }

    @Override
    public final void onClick(View view) {
        ((androidx.appcompat.app.b_2) dialog.getFirst()).dismiss();
        CoroutineLauncher.launch(activity.backgroundScope, new CommentConfirmTask(activity, commentId, null));
    }
}
