package app.audio;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.minerel.minerel.R;

import app.style.TrackingActivity;

import app.internal.o;
import app.internal.p_2;

import coroutines.y_2;

public final class MicButtonClickListener implements View.OnClickListener {
   public final TrackingActivity context;
   public final AudioRecorder owner;
   public final Button micButton;
   public final TextView recordingView;
   public final Button playbackButton;
   public final Button stopButton;
   public final p_2 startRecording;
   public final o secondsHolder;
   public final int index;

   public MicButtonClickListener(TrackingActivity context, AudioRecorder owner, Button micButton, TextView recordingView, Button playbackButton, Button stopButton, p_2 startRecording, o secondsHolder, int index) {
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
      TrackingActivity ctx = this.context;
      AudioRecorder owner = this.owner;
      Button mic = this.micButton;
      TextView recording = this.recordingView;
      Button playback = this.playbackButton;
      Button stopButton = this.stopButton;
      p_2 startRecording = this.startRecording;
      o seconds = this.secondsHolder;
      int index = this.index;
      y_2.s(ctx, "$ctx");
      y_2.s(owner, "this$0");
      y_2.s(mic, "$mic");
      y_2.s(recording, "$recording");
      y_2.s(playback, "$playback");
      y_2.s(stopButton, "$btn");
      y_2.s(startRecording, "$StartRecording");
      y_2.s(seconds, "$nSeconds");

      try {
         int eventCount = TrackingActivity.eventCount;
         ctx.trackEvent("Audio", "Mic button clicked", false);
         Log.d("ChatAppAudio", "Mic button clicked");
         if(!owner.recording) {
            // The UI switches to the recording state only when toggleMicrophone returns true;
            // otherwise nothing changes.
            if(owner.toggleMicrophone(ctx)) {
               // The label alternates between two glyphs, and the other one is set when recording
               // stops.
               mic.setText("\uf04d");
               recording.setVisibility(0);
               recording.setText(ctx.getString(R.string.recording));
               recording.setKeepScreenOn(true);
               // Playback and stop stay hidden but keep their space while recording, and return as
               // VISIBLE once it stops.
               playback.setVisibility(4);
               stopButton.setVisibility(4);
               // The start time is kept in the shared holder so the stop branch can measure the
               // length.
               startRecording.element = bb.f_2.s0();
               z.a_2.m(owner.ioScope, new RecordingTicker(owner, startRecording, recording, ctx, index, mic, playback, stopButton, seconds, null));
            }
         } else {
            mic.setText("\uf130");
            recording.setText(ctx.getString(R.string.done));
            recording.setKeepScreenOn(false);
            // The result of the toggle is ignored when stopping.
            owner.toggleMicrophone(ctx);
            playback.setVisibility(0);
            stopButton.setVisibility(0);
            // length of the recording in seconds
            seconds.element = ((bb.f_2)startRecording.element).h(bb.f_2.s0(), fb.b_2.SECONDS);
         }
      } catch (Exception e) {
         // Any exception, including from the toggle, is handed to z.a_2.r and not rethrown from
         // the click.
         z.a_2.r(e);
      }

   }
}
