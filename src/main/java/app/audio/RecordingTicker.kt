package app.audio

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.style.MinerelActivity as BaseActivity
import com.minerel.minerel.R
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref
import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.ChronoUnit

/** Updates the recording progress every half second and stops the recording once the time limit is exceeded. */
suspend fun runRecordingTicker(recorder: AudioRecorder, StartRecording: Ref.ObjectRef<LocalDateTime>, recording: TextView,
                               ctx: BaseActivity, nMaxSeconds: Int, mic: Button, playback: Button,
                               btn: Button, nSeconds: Ref.LongRef) {
    // 240 ticks of 500 ms cap the loop at about 120 seconds, so a limit above that is never
    // enforced here.
    repeat(240) {
        delay((500).toLong())

        // The loop stops once recording has ended some other way, such as a second mic tap.
        if (!recorder.recording) {
            return
        }

        val elapsed = StartRecording.element.until(LocalDateTime.now(), ChronoUnit.SECONDS)
        recording.text = ctx.getString(R.string.recording) + " " + ctx.getString(R.string.recording_progress, elapsed.toString(), nMaxSeconds.toString())

        // The check includes the limit itself, so the last of the 240 ticks still stops the take.
        // Calling startRecording while recording stops the take.
        if (elapsed >= nMaxSeconds) {
            mic.text = "\uf130"
            recording.text = ctx.getString(R.string.done)
            recording.keepScreenOn = false
            recorder.startRecording(ctx)
            playback.visibility = View.VISIBLE
            btn.visibility = View.VISIBLE
            nSeconds.element = StartRecording.element.until(LocalDateTime.now(), ChronoUnit.SECONDS)

            return
        }
    }
}
