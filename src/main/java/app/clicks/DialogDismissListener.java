package app.clicks;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import dialogs.DialogTriple;

/**
 * Closes the dialog held in a DialogTriple. Both kinds dismiss it in the same way.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final int kind;
    public final DialogTriple dialog;

    public DialogDismissListener(DialogTriple dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        switch (this.kind) {
            case 0: {
                DialogTriple dialog = this.dialog;
                ((AlertDialog) dialog.getDialog()).dismiss();
                return;
            }
            default: {
                ((AlertDialog) this.dialog.getDialog()).dismiss();
                return;
            }
        }
    }
}
