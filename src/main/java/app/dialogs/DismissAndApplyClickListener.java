/*
 * On click, dismisses the current dialog and then asks UserCache to show the report dialog with
 * this listener's context, weak listener reference and notify flag, always passing false as the
 * last argument.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.chat.UserCache;

import java.lang.ref.WeakReference;

public final class DismissAndApplyClickListener implements View.OnClickListener {
   public final AlertDialog dialog;
   public final Context context;
   public final WeakReference listenerRef;
   public final boolean notify;

   public DismissAndApplyClickListener(AlertDialog dialog, Context context, WeakReference listenerRef, boolean notify) {
      this.dialog = dialog;
      this.context = context;
      this.listenerRef = listenerRef;
      this.notify = notify;
   }

   @Override
   public final void onClick(View view) {
      // Dismissed first so the old dialog closes before the report dialog is shown.
      this.dialog.dismiss();
      UserCache.showReportDialog(this.context, this.listenerRef, this.notify, false);
   }
}
