/*
 * Completion listener that releases a finished MediaPlayer and removes its entry, keyed by
 * filename, from the static AudioRecorder.players map.
 */
package app.audio;

import android.media.MediaPlayer;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import app.coroutines.CoroutineLauncher;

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
      Intrinsics.checkNotNullParameter(player, "$_player");
      Intrinsics.checkNotNullParameter(filename, "$filename");

      try {
         Log.d("ChatAppAudio", "Playback complete");
         // Release runs before the map is touched. If release throws, the entry stays in the map
         // and the error goes to logError.
         player.release();
         AudioRecorder.AudioCache companion = AudioRecorder.AudioCache;
         // The containsKey check only guards the remove, so a filename with no entry leaves the
         // map unchanged.
         if(AudioRecorder.players.containsKey(filename)) {
            AudioRecorder.players.remove(filename);
         }
      } catch (Exception e) {
         // Failures are handed to CoroutineLauncher.logError and not rethrown from the callback.
         CoroutineLauncher.logError(e);
      }

   }
}
