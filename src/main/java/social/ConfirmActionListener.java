/*
 * Confirms an action on an item from a dialog. It dismisses the dialog, then launches the shared
 * report-or-delete coroutine on the topic screen's background scope with the stored id.
 */
package social;

import android.view.View;

import com.minerel.minerel.social.TopicActivity;

import app.coroutines.CoroutineLauncher;
import kotlin.Pair;

public final class ConfirmActionListener implements View.OnClickListener {
    /**
     * The first element must be the AlertDialog to close; the second element is not read here.
     */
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
        ((androidx.appcompat.app.AlertDialog) dialog.getFirst()).dismiss();
        // Launched only after the dismissal, and nothing here waits for or checks its result.
        CoroutineLauncher.launch(activity.backgroundScope, (launchScope, continuation) -> ReportOrDeleteTopicCoroutineKt.reportOrDeleteTopic(activity, commentId, continuation));
    }
}
