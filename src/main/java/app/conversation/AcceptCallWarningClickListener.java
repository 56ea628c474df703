/*
 * Handles the confirm button of the experimental call warning: it stores that the user accepted,
 * closes the dialog, and may go on to start a call.
 */
package app.conversation;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import storage.SP;

import com.minerel.minerel.convo.ConversationActivity;

public final class AcceptCallWarningClickListener implements View.OnClickListener {
    /**
     * When false, a click only records acceptance and closes the dialog.
     */
    public final boolean shouldStartCall;
    public final ConversationActivity activity;
    public final boolean callOption;
    public final AlertDialog dialog;

    public AcceptCallWarningClickListener(AlertDialog dialog, boolean shouldStartCall, ConversationActivity activity, boolean callOption) {
        this.dialog = dialog;
        this.shouldStartCall = shouldStartCall;
        this.activity = activity;
        this.callOption = callOption;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        boolean shouldStartCall = this.shouldStartCall;
        ConversationActivity conversationActivity = this.activity;
        boolean callOption = this.callOption;
        AlertDialog alertDialog = this.dialog;
        SP analytics = SP.INSTANCE;
        // The flag is written before the dialog closes or a call starts, so it is stored even when
        // shouldStartCall is false.
        SP.putBoolean("AcceptedExperimentalCallWarningNew", true);
        alertDialog.dismiss();
        if (shouldStartCall) {
            conversationActivity.startCall(callOption);
        }
    }
}
