/*
 * Handles the yes button of the kick confirmation by starting kickParticipantCoroutine on the
 * activity's scope; onClick returns before the coroutine runs or finishes.
 */
package app.conversation;

import android.content.DialogInterface;

import com.minerel.minerel.convo.ConversationActivity;

import app.coroutines.CoroutineLauncher;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class KickoutConfirmClickListener implements DialogInterface.OnClickListener {
    public final ConversationActivity activity;
    /**
     * Id of the participant, passed unchanged to the coroutine.
     */
    public final long userId;
    public final Ref.ObjectRef dlg;
    /**
     * Passed through alongside activity; both must be non-null, or onClick throws before
     * launching.
     */
    public final ConversationActivity act;

    public KickoutConfirmClickListener(ConversationActivity activity, long userId, Ref.ObjectRef dlg, ConversationActivity act) {
        this.activity = activity;
        this.userId = userId;
        this.dlg = dlg;
        this.act = act;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        ConversationActivity activity = this.activity;
        long userId = this.userId;
        Ref.ObjectRef dlg = this.dlg;
        ConversationActivity act = this.act;
        int requestCode = ConversationActivity.REQUEST_CODE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(dlg, "$dlg");
        Intrinsics.checkNotNullParameter(act, "$act");
        // Nothing here dismisses a dialog; the coroutine receives the clicked DialogInterface and
        // the dlg reference along with userId.
        CoroutineLauncher.launch(activity.scope, (launchScope, continuation) -> KickParticipantCoroutineKt.kickParticipantCoroutine(activity, userId, dialogInterface, dlg, act, continuation));
    }
}
