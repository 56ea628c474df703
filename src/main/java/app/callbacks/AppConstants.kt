package app.callbacks

import android.Manifest

/** App-wide constants read by the audio recorder and the dispatchers. */
object AppConstants {
    /** What recording a voice message needs: the microphone, and storage for the take (request code 1200). */
    @JvmField
    val ALLOWED_PERMISSIONS: Array<String> = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
}
