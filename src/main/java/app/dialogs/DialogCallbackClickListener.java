/*
 * Forwards a dialog button click to a weakly held report listener, passing id 1, no reason text,
 * and whatever dialog the shared ObjectRef holds at the moment of the click.
 */
package app.dialogs;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Ref.ObjectRef;

import java.lang.ref.WeakReference;

public final class DialogCallbackClickListener implements DialogInterface.OnClickListener {
   public final WeakReference listenerRef;
   /**
    * Read on each click rather than at construction, so the dialog can be stored into it after
    * this listener exists.
    */
   public final ObjectRef dialogRef;

   public DialogCallbackClickListener(WeakReference listenerRef, ObjectRef dialogRef) {
      this.listenerRef = listenerRef;
      this.dialogRef = dialogRef;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      if (this.listenerRef != null) {
         ReportListener listener = (ReportListener) this.listenerRef.get();
         if (listener != null) {
            listener.onReport(1L, null, (AlertDialog) this.dialogRef.element);
         }
      }
   }
}
