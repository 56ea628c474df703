package app.audio

import android.widget.Button
import app.style.MinerelActivity as BaseActivity
import com.minerel.minerel.R
import kotlinx.coroutines.delay

/** Waits up to 200 seconds for the playback to finish, then releases the player and resets the playback button. */
suspend fun runPlaybackWaiter(recording: AudioRecorder, playback: Button, ctx: BaseActivity) {
    // 200 one-second polls give about 200 seconds; after that the player is left for
    // togglePlayback to release.
    repeat(200) {
        // The flag is checked before the delay, so a finish that is already flagged is handled at
        // once.
        if (recording.playbackFinished) {
            if (recording.player != null) {
                recording.player!!.release()
                recording.player = null
            }

            playback.text = ctx.getString(R.string.play_back)
            recording.playing = false

            return
        }

        delay((1 * 1000).toLong())
    }
}
