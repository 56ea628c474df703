/*
 * Opens the audio recorder's dialog on the given activity as a suspendable call, logging any
 * exception instead of letting it propagate.
 */
package social

import app.audio.AudioRecorder
import app.coroutines.logError
import app.style.PhotoPickerActivity

class RecordAudioCoroutine(private val audioRecorder: AudioRecorder, private val act :PhotoPickerActivity) {
    suspend operator fun invoke()  {
        try {
            audioRecorder.showAudioDialog(act, 0L, 0L, 30)
        } catch (e: Exception) {
            logError(e)
        }
    }
}
