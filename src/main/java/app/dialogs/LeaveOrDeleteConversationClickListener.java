/*
 * Replaces the current dialog with a confirmation for either leaving a squad or deleting a
 * conversation, picked by leaveSquad. The caption string serves both as the positive button text
 * and, with a question mark added, as the title. The negative button reads never_mind. The
 * positive button gets a DialogClickListener3 built from the listener reference and the
 * confirmation triple, and the negative one gets a DialogDismissListener.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.minerel.minerel.R;

import app.messaging.UiUtilsKt;

import java.lang.ref.WeakReference;

import kotlin.Triple;

import app.clicks.DialogDismissListener;
import app.clicks.DialogClickListener3;

public final class LeaveOrDeleteConversationClickListener implements View.OnClickListener {
   public final AlertDialog dialog;
   public final boolean leaveSquad;
   public final Context context;
   public final WeakReference listenerRef;

   public LeaveOrDeleteConversationClickListener(AlertDialog dialog, boolean leaveSquad, Context context, WeakReference listenerRef) {
      this.dialog = dialog;
      this.leaveSquad = leaveSquad;
      this.context = context;
      this.listenerRef = listenerRef;
   }

   @Override
   public final void onClick(View view) {
      // The first dialog is closed before the confirmation is built, so the two are never shown
      // together.
      this.dialog.dismiss();
      String caption = this.context.getString(this.leaveSquad ? R.string.leave_squad : R.string.delete_conversation);
      // For example, a caption C becomes the title "C?".
      String title = caption + "?";
      String message = this.context.getString(this.leaveSquad ? R.string.leave_squad_confirm : R.string.delete_conversation_confirm);
      // holds the confirmation dialog with its positive and negative buttons
      Triple<AlertDialog, Button, Button> confirmDialog = UiUtilsKt.showTitledDialog(this.context, -1, title, message, caption, 0, 0,
            this.context.getString(R.string.never_mind), true);
      // showTitledDialog may return null, and then no buttons are wired. Each button is also
      // null-checked on its own, so a missing positive button does not stop the negative one from
      // being wired.
      if (confirmDialog != null) {
         Button positiveButton = confirmDialog.getSecond();
         if (positiveButton != null) {
            positiveButton.setOnClickListener(new DialogClickListener3(this.listenerRef, confirmDialog, 8));
         }
      }
      if (confirmDialog != null) {
         Button negativeButton = confirmDialog.getThird();
         if (negativeButton != null) {
            negativeButton.setOnClickListener(new DialogDismissListener(confirmDialog, 20));
         }
      }
   }
}
