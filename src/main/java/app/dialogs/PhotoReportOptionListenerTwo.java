/*
 * Sends a photo report to a weakly held ReportListener when a reason option is clicked. It passes
 * the item id, the dialog and one of two localized reason strings. Type 0 sends photo_report3, and
 * every other type sends photo_report7.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.minerel.minerel.R;

import java.lang.ref.WeakReference;

public final class PhotoReportOptionListenerTwo implements View.OnClickListener {
   // selects which report reason is sent
   public final int type;
   public final WeakReference listenerRef;
   /**
    * Passed unchanged to onReport as the reported item's id.
    */
   public final long itemId;
   public final Context context;
   public final AlertDialog dialog;

   public PhotoReportOptionListenerTwo(WeakReference listenerRef, long itemId, Context context, AlertDialog dialog, int type) {
      this.type = type;
      this.listenerRef = listenerRef;
      this.itemId = itemId;
      this.context = context;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      switch (this.type) {
         case 0: {
            // If the listener has already been collected, the click does nothing.
            ReportListener listener = (ReportListener) this.listenerRef.get();
            if (listener != null) {
               listener.onReport(this.itemId, this.context.getString(R.string.photo_report3), this.dialog);
            }
            return;
         }
         default: {
            ReportListener listener = (ReportListener) this.listenerRef.get();
            if (listener != null) {
               listener.onReport(this.itemId, this.context.getString(R.string.photo_report7), this.dialog);
            }
            return;
         }
      }
   }
}
