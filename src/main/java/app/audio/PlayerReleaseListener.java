package app.audio;

import android.media.MediaPlayer;
import android.util.Log;

import coroutines.y_2;

public final class PlayerReleaseListener implements MediaPlayer.OnCompletionListener {
   public final MediaPlayer player;
   public final String filename;

   public PlayerReleaseListener(MediaPlayer player, String filename) {
      this.player = player;
      this.filename = filename;
   }

   @Override
   public final void onCompletion(MediaPlayer mediaPlayer) {
      MediaPlayer player = this.player;
      String filename = this.filename;
      y_2.s(player, "$_player");
      y_2.s(filename, "$filename");

      try {
         Log.d("ChatAppAudio", "Playback complete");
         player.release();
         AudioRecorder.Companion companion = AudioRecorder.Companion;
         if(AudioRecorder.players.containsKey(filename)) {
            AudioRecorder.players.remove(filename);
         }
      } catch (Exception e) {
         // Failures are handed to z.a_2.r and not rethrown from the callback.
         z.a_2.r(e);
      }

   }
}
