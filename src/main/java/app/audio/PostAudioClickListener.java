package app.audio;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.style.TrackingActivity;

import app.internal.m_2;
import app.internal.o;

import coroutines.y_2;

/**
 * Send-button handler. The shared isPosting holder is also passed to the upload coroutine.
 */
public final class PostAudioClickListener implements View.OnClickListener {
   public final m_2 IsPosting;
   public final TrackingActivity context;
   public final TextView recordingView;
   public final Button sendButton;
   public final Button micButton;
   public final ProgressBar progressBar;
   public final AudioRecorder owner;
   public final long startTime;
   public final long endTime;
   public final o secondsHolder;
   public final androidx.appcompat.app.b_2 dialog;

   public PostAudioClickListener(m_2 isPosting, TrackingActivity context, TextView recordingView, Button sendButton, Button micButton, ProgressBar progressBar, AudioRecorder owner, long startTime, long endTime, o secondsHolder, androidx.appcompat.app.b_2 dialog) {
      this.IsPosting = isPosting;
      this.context = context;
      this.recordingView = recordingView;
      this.sendButton = sendButton;
      this.micButton = micButton;
      this.progressBar = progressBar;
      this.owner = owner;
      this.startTime = startTime;
      this.endTime = endTime;
      this.secondsHolder = secondsHolder;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      m_2 isPosting = this.IsPosting;
      TrackingActivity ctx = this.context;
      TextView recording = this.recordingView;
      Button sendButton = this.sendButton;
      Button micButton = this.micButton;
      ProgressBar progressBar = this.progressBar;
      AudioRecorder owner = this.owner;
      long startTime = this.startTime;
      long endTime = this.endTime;
      o seconds = this.secondsHolder;
      androidx.appcompat.app.b_2 dialog = this.dialog;
      y_2.s(isPosting, "$IsPosting");
      y_2.s(ctx, "$ctx");
      y_2.s(recording, "$recording");
      y_2.s(sendButton, "$btn");
      y_2.s(micButton, "$mic");
      y_2.s(progressBar, "$pb");
      y_2.s(owner, "this$0");
      y_2.s(seconds, "$nSeconds");
      y_2.s(dialog, "$dlg");
      // Repeat taps do nothing while posting. The flag is set before any other work, so a later
      // click sees it and returns.
      if(!isPosting.element) {
         isPosting.element = true;
         int eventCount = TrackingActivity.eventCount;
         ctx.trackEvent("Audio", "Post audio button clicked", false);

         // An exception from clearing the screen-on flag is ignored so the upload still starts.
         try {
            recording.setKeepScreenOn(false);
         } catch (Exception ignored) {}

         // Hides both buttons while keeping their layout space (4 is INVISIBLE) and shows the
         // progress bar (0 is VISIBLE).
         sendButton.setVisibility(4);
         micButton.setVisibility(4);
         progressBar.setVisibility(0);
         // All captured state, including the flag holder and the views, goes to the upload
         // coroutine on the default scope.
         z.a_2.m(owner.defaultScope, new AudioUploadPoster(ctx, startTime, endTime, seconds, isPosting, owner, dialog, sendButton, micButton, progressBar, null));
      }

   }
}
