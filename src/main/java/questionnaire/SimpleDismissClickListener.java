/*
 * Click handler that dismisses one stored AlertDialog. Modes 0 and default first check the dialog
 * for null by name, while mode 1 calls dismiss directly.
 */
package questionnaire;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.threeten.bp.LocalDateTime;
import androidx.appcompat.app.AppCompatDialog;
import app.messaging.UiUtilsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SimpleDismissClickListener implements View.OnClickListener {
   /**
    * 0 and 1 have their own case, and every other value takes the default, which also dismisses.
    */
   public final int mode;
   public final AlertDialog dialog;

   public SimpleDismissClickListener(AlertDialog dialog, int mode) {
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
            Intrinsics.checkNotNullParameter(dialog, "$dialog");
            dialog.dismiss();
            return;
         case 1:
            // There is no named null check here, so a null dialog fails inside the dismiss call
            // itself.
            this.dialog.dismiss();
            return;
         default:
            dialog = this.dialog;
            // The static warning time is read into a local before the null check and the dismiss.
            LocalDateTime lastWarning = UiUtilsKt.lastConnectivityWarning;
            Intrinsics.checkNotNullParameter(dialog, "$dialog");
            dialog.dismiss();
      }
   }
}
