/*
 * Dismisses one AlertDialog when clicked, whatever the variant. Variant 0 calls dismiss directly.
 * Every other value first checks the dialog with Intrinsics, naming it "$dlg" for 1 and "$dialog"
 * otherwise.
 */
package app.conversation;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.messaging.UiUtilsKt;
import org.threeten.bp.LocalDateTime;

import kotlin.jvm.internal.Intrinsics;

public final class DismissDialogClickListener implements View.OnClickListener {

    /**
     * Values 0 to 4 select their cases; 5 and above and all negatives run the default branch.
     */
    public final int variant;

    public final AlertDialog dialog;

    public DismissDialogClickListener(AlertDialog dialog, int variant) {
        this.variant = variant;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                // No null check here, so a null dialog gives a NullPointerException rather than
                // Kotlin's named-parameter error.
                this.dialog.dismiss();
                return;
            case 1:
                AlertDialog dlg = this.dialog;
                Intrinsics.checkNotNullParameter(dlg, "$dlg");
                dlg.dismiss();
                return;
            case 2:
                AlertDialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            case 3:
                AlertDialog dialog2 = this.dialog;
                Intrinsics.checkNotNullParameter(dialog2, "$dialog");
                dialog2.dismiss();
                return;
            case 4:
                AlertDialog dialog3 = this.dialog;
                Intrinsics.checkNotNullParameter(dialog3, "$dialog");
                dialog3.dismiss();
                return;
            default:
                AlertDialog dialog4 = this.dialog;
                LocalDateTime lastWarning = UiUtilsKt.lastConnectivityWarning;
                Intrinsics.checkNotNullParameter(dialog4, "$dialog");
                dialog4.dismiss();
                return;
        }
    }
}
