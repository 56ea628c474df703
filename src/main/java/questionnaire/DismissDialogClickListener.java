package questionnaire;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import dates.DateTime;
import dialogs.AppDialog;
import app.messaging.UiUtilsKt;
import runtime.Intrinsics;
import style.BaseFragment;

/**
 * Click listener that only dismisses its dialog; the mode picks a branch, but every branch ends
 * the same way.
 */
public final class DismissDialogClickListener implements View.OnClickListener {
   public final int mode;
   public final AlertDialog dialog;

   public DismissDialogClickListener(AlertDialog dialog, int mode) {
      this.mode = mode;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      AppDialog dialog;
      // Modes 0 to 3 and any other value all dismiss the dialog; the values read in a branch are
      // never used.
      switch (mode) {
         case 0:
            dialog = this.dialog;
            QuestionnaireFragment.Companion companion = QuestionnaireFragment.Companion;
            Intrinsics.s(dialog, "$dialog");
            dialog.dismiss();
            return;
         case 1:
            dialog = this.dialog;
            Intrinsics.s(dialog, "$dialog");
            dialog.dismiss();
            return;
         case 2:
            dialog = this.dialog;
            // Reads the fragment default into the local mode, which is not read again.
            mode = BaseFragment.DEFAULT_INT;
            Intrinsics.s(dialog, "$dialog");
            dialog.dismiss();
            return;
         case 3:
            dialog = this.dialog;
            DateTime lastWarning = UiUtilsKt.lastConnectivityWarning;
            Intrinsics.s(dialog, "$dialog");
            dialog.dismiss();
            return;
         default:
            dialog = this.dialog;
            DateTime lastWarningDefault = UiUtilsKt.lastConnectivityWarning;
            Intrinsics.s(dialog, "$dialog");
            dialog.dismiss();
      }
   }
}
