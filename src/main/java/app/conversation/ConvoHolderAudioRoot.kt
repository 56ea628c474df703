/*
 * Toggles playback of a recorded audio item in a chat row: a tap either stops the clip that is
 * playing or downloads the file and plays it. Loading runs on an IO scope, and label and state
 * updates hop to a Main scope; both scopes are built on CoroutineLauncher's context. The item's
 * ready flag and text2 path carry the playing state from one tap to the next. A background poll
 * resets the row once AudioRecorder reports the path as no longer cached.
 */
package app.conversation

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.minerel.minerel.R
import app.audio.AudioFileLoader
import app.audio.AudioRecorder
import app.chat.ItemViewHolder
import app.coroutines.CoroutineLauncher
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

open class ConvoHolderAudioRoot(view: View) : ItemViewHolder(view) {
    var rootView = view
    @JvmField
    var chat: AudioItem? = null
    var ready = false
    var busy = false

    fun playBack(play: Button, Snippet: TextView) {
        Log.d("MinerelAudio", "Playback clicked")
        // Ignores taps that arrive while an earlier call is still inside this method.
        if (busy) {
            return
        }
        busy = true
        // A mutable holder, so the polling coroutine can read the path that is assigned later on
        // the Main scope.
        val fname = Ref.ObjectRef<String>()
        Log.d("MinerelAudio", "Playback clicked 0")

        val scope = CoroutineLauncher.context()
        val ioScope = CoroutineScope(Dispatchers.IO + scope)
        val uiScope = CoroutineScope(Dispatchers.Main + scope)

        Log.d("MinerelAudio", "Playback clicked 1")
        try {
            val chat = this.chat
            if (chat == null) {
            } else {
                // ready being true means a clip is playing, so this tap releases that player by
                // the path held in text2 and restores the duration label.
                if (chat.ready) {
                    play.setText("\uf04b")
                    Snippet.setText(play.context.getString(R.string.audio_snippet, chat.duration.toString()))
                    chat.ready = false
                    AudioRecorder.releasePlayer(chat.text2)
                    chat.text2 = ""
                } else {
                    Snippet.setText(play.context.getString(R.string.downloading))
                    CoroutineLauncher.launch(ioScope) {
                        val path = AudioFileLoader.load(play.context, chat.mediaId, false)
                        CoroutineLauncher.launch(uiScope) {
                            Snippet.setText(play.context.getString(R.string.playing))
                            // An "E" result shows the processing message, an empty result leaves
                            // only the playing label, and any other path is played.
                            if (path == "E") {
                                Snippet.setText(play.context.getString(R.string.audio_processing))
                            } else if (path.isNotEmpty()) {
                                play.setText("\uf04c")
                                chat.ready = true
                                chat.text2 = path
                                fname.element = path
                                AudioRecorder.playCached(path)
                                CoroutineLauncher.launch(ioScope) {
                                    // Checks every 500 ms, at most 101 times
                                    for (i in 0..100) {
                                        // In total this waits about 50.5 seconds (101 × 500 ms);
                                        // if the check never returns true, the row keeps its
                                        // playing state.
                                        delay(500)
                                        val cached = AudioRecorder.isNotCached(fname.element)
                                        if (cached) {
                                            CoroutineLauncher.launch(uiScope) {
                                                play.setText("\uf04b")
                                                Snippet.setText(play.context.getString(R.string.audio_snippet, chat.duration.toString()))
                                                chat.ready = false
                                                chat.text2 = ""
                                            }
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            CoroutineLauncher.reportError(ex)
        }
        // Reached on success and after a caught exception alike, so the flag is always cleared and
        // the button re-enabled.
        busy = false
        play.isEnabled = true
    }
}
