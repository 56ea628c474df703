/*
 * Sends a report with id 2 and a fixed English reason to a weakly held ReportListener. Type 0
 * sends "Flirty", and any other type sends "Under 18". The dialog is read from the shared
 * ObjectRef at click time, so it may be stored there after this listener is built.
 */
package app.dialogs;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Ref.ObjectRef;

import java.lang.ref.WeakReference;

public final class ReportReasonClickListener implements View.OnClickListener {
   // selects which report reason is sent
   public final int type;
   public final WeakReference listenerRef;
   public final ObjectRef dialogRef;

   public ReportReasonClickListener(WeakReference listenerRef, ObjectRef dialogRef, int type) {
      this.type = type;
      this.listenerRef = listenerRef;
      this.dialogRef = dialogRef;
   }

   @Override
   public final void onClick(View view) {
      switch (this.type) {
         case 0: {
            // A null reference or a collected listener turns the click into a no-op.
            if (this.listenerRef != null) {
               ReportListener listener = (ReportListener) this.listenerRef.get();
               if (listener != null) {
                  listener.onReport(2L, "Flirty", (AlertDialog) this.dialogRef.element);
               }
            }
            return;
         }
         default: {
            if (this.listenerRef != null) {
               ReportListener listener = (ReportListener) this.listenerRef.get();
               if (listener != null) {
                  listener.onReport(2L, "Under 18", (AlertDialog) this.dialogRef.element);
               }
            }
            return;
         }
      }
   }
}
