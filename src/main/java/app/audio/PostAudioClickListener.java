/*
 * Handles the record dialog's send button. On the first tap it marks a post as in progress, hides
 * the send and mic buttons and shows the progress bar. It then runs an AudioUploadPoster on the
 * recorder's defaultScope with the start and end times, the recorded seconds, the dialog and the
 * controls it changed. The shared isPosting ref keeps further taps from doing anything while it
 * stays true, and the poster receives that ref too.
 */
package app.audio;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.style.MinerelActivity;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.LongRef;

import kotlin.jvm.internal.Intrinsics;
import app.coroutines.CoroutineLauncher;

public final class PostAudioClickListener implements View.OnClickListener {
   /**
    * Shared flag, set to true in onClick on the UI thread before the upload is launched. A second
    * tap that arrives before the coroutine runs is therefore already ignored.
    */
   public final BooleanRef IsPosting;
   public final MinerelActivity context;
   public final TextView recordingView;
   public final Button sendButton;
   public final Button micButton;
   public final ProgressBar progressBar;
   public final AudioRecorder owner;
   /**
    * These times are captured when the listener is built, not at click time, and are passed
    * unchanged to AudioUploadPoster along with endTime.
    */
   public final long startTime;
   public final long endTime;
   public final LongRef secondsHolder;
   public final androidx.appcompat.app.AlertDialog dialog;

   public PostAudioClickListener(BooleanRef isPosting, MinerelActivity context, TextView recordingView, Button sendButton, Button micButton, ProgressBar progressBar, AudioRecorder owner, long startTime, long endTime, LongRef secondsHolder, androidx.appcompat.app.AlertDialog dialog) {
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
      BooleanRef isPosting = this.IsPosting;
      MinerelActivity ctx = this.context;
      TextView recording = this.recordingView;
      Button sendButton = this.sendButton;
      Button micButton = this.micButton;
      ProgressBar progressBar = this.progressBar;
      AudioRecorder owner = this.owner;
      long startTime = this.startTime;
      long endTime = this.endTime;
      LongRef seconds = this.secondsHolder;
      androidx.appcompat.app.AlertDialog dialog = this.dialog;
      Intrinsics.checkNotNullParameter(isPosting, "$IsPosting");
      Intrinsics.checkNotNullParameter(ctx, "$ctx");
      Intrinsics.checkNotNullParameter(recording, "$recording");
      Intrinsics.checkNotNullParameter(sendButton, "$btn");
      Intrinsics.checkNotNullParameter(micButton, "$mic");
      Intrinsics.checkNotNullParameter(progressBar, "$pb");
      Intrinsics.checkNotNullParameter(owner, "this$0");
      Intrinsics.checkNotNullParameter(seconds, "$nSeconds");
      Intrinsics.checkNotNullParameter(dialog, "$dlg");
      // Only a tap while no post is in progress does work. Later taps return without tracking an
      // event or touching the controls.
      if(!isPosting.element) {
         isPosting.element = true;
         ctx.trackEvent("Audio", "Post audio button clicked", false);

         // A failure to clear keep-screen-on is swallowed, so it cannot stop the post from
         // starting.
         try {
            recording.setKeepScreenOn(false);
         } catch (Exception ignored) {}

         // 4 is INVISIBLE and 0 is VISIBLE: the buttons are hidden but keep their layout space,
         // and the progress bar is shown.
         sendButton.setVisibility(4);
         micButton.setVisibility(4);
         progressBar.setVisibility(0);
         // The upload runs on defaultScope rather than uiScope. The poster receives the hidden
         // buttons, the progress bar, the dialog and the isPosting ref.
         CoroutineLauncher.launch(owner.defaultScope, (launchScope, continuation) -> new AudioUploadPoster(ctx, startTime, endTime, seconds, isPosting, owner, dialog, sendButton, micButton, progressBar).invoke(continuation));
      }

   }
}
