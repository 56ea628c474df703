package app.audio;

import android.media.MediaPlayer;

import coroutines.y_2;

public final class PlaybackFinishListener implements MediaPlayer.OnCompletionListener {
   public final AudioRecorder owner;

   public PlaybackFinishListener(AudioRecorder owner) {
      this.owner = owner;
   }

   @Override
   public final void onCompletion(MediaPlayer player) {
      AudioRecorder recorder = this.owner;
      y_2.s(recorder, "this$0");
      recorder.playbackFinished = true;
   }
}
