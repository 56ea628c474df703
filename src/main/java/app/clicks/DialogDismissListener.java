/*
 * Dismisses the AlertDialog stored as the first element of a Triple when a view is clicked; both
 * branches of the switch do the same thing, so the value of kind does not change the outcome.
 */
package app.clicks;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import kotlin.Triple;

public final class DialogDismissListener implements View.OnClickListener {
    public final int kind;
    /**
     * Only the first element is read, and it must be an AlertDialog or the cast in onClick throws
     * a ClassCastException.
     */
    public final Triple dialog;

    public DialogDismissListener(Triple dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        switch (this.kind) {
            case 0: {
                Triple dialog = this.dialog;
                ((AlertDialog) dialog.getFirst()).dismiss();
                return;
            }
            default: {
                ((AlertDialog) this.dialog.getFirst()).dismiss();
                return;
            }
        }
    }
}
