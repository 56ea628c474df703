/*
 * Opens the recorder's audio dialog for the activity with arguments 0, 0 and 30, logging any
 * exception instead of propagating it.
 */
package social

import app.audio.AudioRecorder
import com.minerel.minerel.social.TopicActivity
import app.coroutines.CoroutineLauncher

fun showAudioReply(audioRecorder: AudioRecorder, activity: TopicActivity) {
    try {
        audioRecorder.showAudioDialog(activity, 0L, 0L, 30)
    } catch (e: Exception) {
        CoroutineLauncher.logException(e)
    }
}
