/*
 * Closes an AlertDialog that is held in a Kotlin Ref.ObjectRef rather than passed in directly.
 * Because element is read only at click time, the dialog can be stored into the reference after
 * this listener has been built.
 */
package app.conversation;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.messaging.UiUtilsKt;

import com.minerel.minerel.convo.ConversationActivity;

import org.threeten.bp.LocalDateTime;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final Ref.ObjectRef dialogRef;
    /**
     * A value of 0 names the reference "dlg" in the error, and any other value names it "dialog";
     * both dismiss the same way.
     */
    public final int variant;

    public DialogDismissClickListener(Ref.ObjectRef dialogRef, int variant) {
        this.variant = variant;
        this.dialogRef = dialogRef;
    }

    @Override // android.view.View$OnClickListener
    public final void onClick(View v) {
        switch (this.variant) {
            case 0: {
                Ref.ObjectRef dlg = this.dialogRef;
                int requestCode = ConversationActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(dlg, "$dlg");
                Object element = dlg.element;
                // If no dialog has been stored yet, the click throws
                // UninitializedPropertyAccessException instead of dismissing.
                if (element != null) {
                    ((AlertDialog) element).dismiss();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("dlg");
                    throw null;
                }
            }
            default: {
                Ref.ObjectRef dialog = this.dialogRef;
                LocalDateTime lastWarning = UiUtilsKt.lastConnectivityWarning;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Object element2 = dialog.element;
                if (element2 != null) {
                    ((AlertDialog) element2).dismiss();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("dialog");
                    throw null;
                }
            }
        }
    }
}
