/*
 * Handles taps on the record dialog's mic button by toggling the shared AudioRecorder between
 * recording and stopped. A start, done only when toggleMicrophone returns true, shows the
 * recording label, hides the playback and stop buttons, stores the start time in startRecording
 * and launches runRecordingTicker on the recorder's uiScope. The ticker gets the same controls and
 * refs. A stop restores the controls and writes the elapsed whole seconds into secondsHolder. The
 * count is truncated, so a 2.7 second recording gives 2.
 */
package app.audio;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.minerel.minerel.R;

import app.style.MinerelActivity;

import kotlin.jvm.internal.Ref.LongRef;
import kotlin.jvm.internal.Ref.ObjectRef;

import kotlin.jvm.internal.Intrinsics;
import app.coroutines.CoroutineLauncher;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.temporal.ChronoUnit;

public final class MicButtonClickListener implements View.OnClickListener {
   public final MinerelActivity context;
   public final AudioRecorder owner;
   public final Button micButton;
   public final TextView recordingView;
   public final Button playbackButton;
   public final Button stopButton;
   /**
    * Holds the LocalDateTime of the latest start. It is written before the ticker launches and
    * read on stop, so a stop tap relies on an earlier start having set it.
    */
   public final ObjectRef startRecording;
   /**
    * Receives the duration in whole seconds on stop. Because it is a shared ref, any holder of the
    * same LongRef sees the value.
    */
   public final LongRef secondsHolder;
   public final int index;

   public MicButtonClickListener(MinerelActivity context, AudioRecorder owner, Button micButton, TextView recordingView, Button playbackButton, Button stopButton, ObjectRef startRecording, LongRef secondsHolder, int index) {
      this.context = context;
      this.owner = owner;
      this.micButton = micButton;
      this.recordingView = recordingView;
      this.playbackButton = playbackButton;
      this.stopButton = stopButton;
      this.startRecording = startRecording;
      this.secondsHolder = secondsHolder;
      this.index = index;
   }

   @Override
   public final void onClick(View view) {
      MinerelActivity ctx = this.context;
      AudioRecorder owner = this.owner;
      Button mic = this.micButton;
      TextView recording = this.recordingView;
      Button playback = this.playbackButton;
      Button stopButton = this.stopButton;
      ObjectRef startRecording = this.startRecording;
      LongRef seconds = this.secondsHolder;
      int index = this.index;
      // These checks throw if any captured value is null, before the event is tracked or any
      // control changes.
      Intrinsics.checkNotNullParameter(ctx, "$ctx");
      Intrinsics.checkNotNullParameter(owner, "this$0");
      Intrinsics.checkNotNullParameter(mic, "$mic");
      Intrinsics.checkNotNullParameter(recording, "$recording");
      Intrinsics.checkNotNullParameter(playback, "$playback");
      Intrinsics.checkNotNullParameter(stopButton, "$btn");
      Intrinsics.checkNotNullParameter(startRecording, "$StartRecording");
      Intrinsics.checkNotNullParameter(seconds, "$nSeconds");

      try {
         ctx.trackEvent("Audio", "Mic button clicked", false);
         Log.d("ChatAppAudio", "Mic button clicked");
         // The recorder's own recording flag, not the button label, decides whether this tap
         // starts or stops.
         if(!owner.recording) {
            // If toggleMicrophone returns false nothing in the dialog changes and no ticker
            // starts, so a refused start leaves the controls as they were.
            if(owner.toggleMicrophone(ctx)) {
               mic.setText("\uf04d");
               // Visibility 0 is VISIBLE and 4 is INVISIBLE, so the hidden playback and stop
               // buttons keep their layout space.
               recording.setVisibility(0);
               recording.setText(ctx.getString(R.string.recording));
               recording.setKeepScreenOn(true);
               playback.setVisibility(4);
               stopButton.setVisibility(4);
               // The start time is set before the launch because the ticker is handed this same
               // ref.
               startRecording.element = LocalDateTime.now();
               CoroutineLauncher.launch(owner.uiScope, (launchScope, continuation) -> RecordingTickerKt.runRecordingTicker(owner, startRecording, recording, ctx, index, mic, playback, stopButton, seconds, continuation));
            }
         } else {
            // The controls switch to the stopped state before toggleMicrophone runs. If the toggle
            // throws, the catch below takes it and the seconds are never written.
            mic.setText("\uf130");
            recording.setText(ctx.getString(R.string.done));
            recording.setKeepScreenOn(false);
            owner.toggleMicrophone(ctx);
            playback.setVisibility(0);
            stopButton.setVisibility(0);
            // length of the recording in seconds
            seconds.element = ((LocalDateTime)startRecording.element).until(LocalDateTime.now(), ChronoUnit.SECONDS);
         }
      } catch (Exception e) {
         // Any exception, including from the toggle, is handed to CoroutineLauncher.logError and not rethrown from
         // the click.
         CoroutineLauncher.logError(e);
      }

   }
}
