/*
 * Click handler that closes one stored AlertDialog. Each branch of onClick dismisses the same
 * dialog. The branches differ only in which static value they read first and whether they check
 * the dialog for null by name before dismissing.
 */
package questionnaire;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.threeten.bp.LocalDateTime;
import androidx.appcompat.app.AppCompatDialog;
import app.messaging.UiUtilsKt;
import kotlin.jvm.internal.Intrinsics;
import app.style.MinerelFragment;

public final class DismissDialogClickListener implements View.OnClickListener {
   /**
    * Chosen by the caller. The values 0 to 3 have their own case, and any other value, including
    * negative ones, falls to the default, which also dismisses.
    */
   public final int mode;
   public final AlertDialog dialog;

   public DismissDialogClickListener(AlertDialog dialog, int mode) {
      this.mode = mode;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      AppCompatDialog dialog;
      switch (mode) {
         case 0:
            dialog = this.dialog;
            QuestionnaireFragment.Companion companion = QuestionnaireFragment.Companion;
            // checkNotNullParameter throws a NullPointerException naming the dialog when it is
            // null, so dismiss is reached only with a real dialog.
            Intrinsics.checkNotNullParameter(dialog, "$dialog");
            dialog.dismiss();
            return;
         case 1:
            dialog = this.dialog;
            Intrinsics.checkNotNullParameter(dialog, "$dialog");
            dialog.dismiss();
            return;
         case 2:
            dialog = this.dialog;
            // This only overwrites the local copy. The field and later clicks are not affected.
            mode = 0;
            Intrinsics.checkNotNullParameter(dialog, "$dialog");
            dialog.dismiss();
            return;
         case 3:
            dialog = this.dialog;
            LocalDateTime lastWarning = UiUtilsKt.lastConnectivityWarning;
            Intrinsics.checkNotNullParameter(dialog, "$dialog");
            dialog.dismiss();
            return;
         default:
            dialog = this.dialog;
            // As in case 3, the static warning time is read into a local before the null check and
            // the dismiss.
            LocalDateTime lastWarningDefault = UiUtilsKt.lastConnectivityWarning;
            Intrinsics.checkNotNullParameter(dialog, "$dialog");
            dialog.dismiss();
      }
   }
}
