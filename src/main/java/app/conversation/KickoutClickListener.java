/*
 * Opens a yes/no confirmation for kicking a user out of the conversation. A yes hands userId,
 * dlgRef and act to KickoutConfirmClickListener, which launches the kick; a no uses the shared
 * CancelClickListener. The created dialog is written into dialogRef so that other holders of that
 * reference can reach it.
 */
package app.conversation;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.R;
import com.minerel.minerel.convo.ConversationActivity;

import solletec.CancelClickListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class KickoutClickListener implements View.OnClickListener {
    public final ConversationActivity activity;
    public final String name;
    /**
     * Receives the confirmation dialog built here; dlgRef is a separate reference that is passed
     * on untouched to the confirm listener.
     */
    public final Ref.ObjectRef dialogRef;
    public final long userId;
    public final Ref.ObjectRef dlgRef;
    public final ConversationActivity act;

    public KickoutClickListener(ConversationActivity activity, String name, Ref.ObjectRef dialogRef, long userId, Ref.ObjectRef dlgRef, ConversationActivity act) {
        this.activity = activity;
        this.name = name;
        this.dialogRef = dialogRef;
        this.userId = userId;
        this.dlgRef = dlgRef;
        this.act = act;
    }

    @Override // android.view.View$OnClickListener
    public final void onClick(View view) {
        ConversationActivity activity = this.activity;
        String name = this.name;
        Ref.ObjectRef dialog = this.dialogRef;
        long userId = this.userId;
        Ref.ObjectRef dlg = this.dlgRef;
        ConversationActivity act = this.act;
        int requestCode = ConversationActivity.REQUEST_CODE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(name, "$name");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(dlg, "$dlg");
        Intrinsics.checkNotNullParameter(act, "$act");
        // When appState.isCalledWithinWindow("Kickout", 250) returns true, the click is dropped
        // before any dialog is built.
        if (MinerelApplication.appState.isCalledWithinWindow("Kickout", 250)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        builder.setTitle(activity.getString(R.string.kickout_user));
        // The user's name fills the placeholder in R.string.kickout_confirm.
        builder.setMessage(activity.getString(R.string.kickout_confirm, name));
        builder.setPositiveButton(activity.getString(R.string.yes), new KickoutConfirmClickListener(activity, userId, dlg, act));
        builder.setNegativeButton(activity.getString(R.string.no), CancelClickListener.INSTANCE);
        Dialog created = builder.create();
        // The reference is set before show(), so it already holds the dialog when either button is
        // pressed.
        dialog.element = created;
        created.show();
    }
}
