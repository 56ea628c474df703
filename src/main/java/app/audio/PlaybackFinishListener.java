/*
 * Sets the owning AudioRecorder's playbackFinished flag when its MediaPlayer reports completion.
 * This listener only ever sets it to true.
 */
package app.audio;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackFinishListener implements MediaPlayer.OnCompletionListener {
   public final AudioRecorder owner;

   public PlaybackFinishListener(AudioRecorder owner) {
      this.owner = owner;
   }

   @Override
   public final void onCompletion(MediaPlayer player) {
      AudioRecorder recorder = this.owner;
      Intrinsics.checkNotNullParameter(recorder, "this$0");
      recorder.playbackFinished = true;
   }
}
