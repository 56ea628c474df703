/*
 * Sends a report for itemId to a weakly held ReportListener, either with the text the user typed
 * or with the photo_report4 string, together with the dialog. source is an EditText for type 0 and
 * a Context for any other type, so what it holds depends on type.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.minerel.minerel.R;

import java.lang.ref.WeakReference;

public final class ReportTextClickListener implements View.OnClickListener {
   // 0 sends the typed text, otherwise a fixed report reason
   public final int type;
   public final WeakReference listenerRef;
   public final long itemId;
   public final Object source;
   public final AlertDialog dialog;

   public ReportTextClickListener(WeakReference listenerRef, long itemId, Object source, AlertDialog dialog, int type) {
      this.type = type;
      this.listenerRef = listenerRef;
      this.itemId = itemId;
      this.source = source;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      switch (this.type) {
         case 0: {
            // The cast expects the caller to have passed the input field as source for type 0.
            EditText editText = (EditText) this.source;
            ReportListener listener = (ReportListener) this.listenerRef.get();
            if (listener != null) {
               // The text is read at click time, so an empty field sends an empty string.
               listener.onReport(this.itemId, editText.getText().toString(), this.dialog);
            }
            return;
         }
         default: {
            // For non-zero types, source must be a Context so that the string resource can be
            // resolved.
            Context context = (Context) this.source;
            ReportListener listener = (ReportListener) this.listenerRef.get();
            if (listener != null) {
               listener.onReport(this.itemId, context.getString(R.string.photo_report4), this.dialog);
            }
            return;
         }
      }
   }
}
