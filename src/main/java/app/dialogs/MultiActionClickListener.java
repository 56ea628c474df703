/*
 * One click handler serves two unrelated flows. Types 0 and 1 send a photo report with a fixed
 * reason string to a weakly held ReportListener. Type 2 hides the login form's action view, shows
 * its progress bar and starts sending feedback. target and context hold different kinds of object
 * depending on the constructor used, and onClick casts them back by type.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.minerel.minerel.R;
import com.minerel.minerel.loginregister.LoginRegisterActivity;

import app.ui.binding.LoginFormBinding;

import java.lang.ref.WeakReference;

import app.registration.SendFeedbackCoroutine;

import app.coroutines.CoroutineLauncher;

public final class MultiActionClickListener implements View.OnClickListener {
   // 0 and 1 send a photo report, 2 submits the feedback form
   public final int type;
   public final Object target;
   public final Context context;
   public final long id;
   public final AlertDialog dialog;

   /**
    * Used for types 0 and 1, with target holding the WeakReference to the report listener.
    */
   public MultiActionClickListener(WeakReference listenerRef, long id, Context context, AlertDialog dialog, int type) {
      this.type = type;
      this.target = listenerRef;
      this.id = id;
      this.context = context;
      this.dialog = dialog;
   }

   /**
    * Always sets type 2 and stores the form binding as target and the activity as context, which
    * is what the default branch casts them to.
    */
   public MultiActionClickListener(LoginFormBinding binding, LoginRegisterActivity activity, long id, AlertDialog dialog) {
      this.type = 2;
      this.target = binding;
      this.context = activity;
      this.id = id;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      // Any type other than 0 or 1 falls to the default branch, which expects the objects from the
      // second constructor.
      switch (this.type) {
         case 0: {
            ReportListener listener = (ReportListener) ((WeakReference) this.target).get();
            if (listener != null) {
               listener.onReport(this.id, this.context.getString(R.string.photo_report2), this.dialog);
            }
            return;
         }
         case 1: {
            ReportListener listener = (ReportListener) ((WeakReference) this.target).get();
            if (listener != null) {
               listener.onReport(this.id, this.context.getString(R.string.photo_report6), this.dialog);
            }
            return;
         }
         default: {
            LoginFormBinding binding = (LoginFormBinding) this.target;
            LoginRegisterActivity activity = (LoginRegisterActivity) this.context;
            // The action view is swapped for the progress bar before launching, so the form shows
            // progress while SendFeedbackCoroutine runs in the activity's background scope with
            // the id, binding and dialog.
            binding.actionView.setVisibility(View.GONE);
            binding.progressBar.setVisibility(View.VISIBLE);
            CoroutineLauncher.launch(activity.backgroundScope, (launchScope, continuation) -> new SendFeedbackCoroutine(activity, this.id, binding, this.dialog).invoke(continuation));
            return;
         }
      }
   }
}
