/*
 * Plays an audio comment and updates its row while it plays. playBack loads the file for the
 * comment's timestamp and passes the result to handleFileLoad. handleFileLoad changes the row on
 * the UI scope, plays the cached file, and starts a background poll that puts the row back once
 * the file is no longer cached.
 */
package social

import com.minerel.minerel.R
import app.audio.AudioFileLoader
import app.audio.AudioRecorder
import app.coroutines.CoroutineLauncher
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import social.CommentViewHolder as SocialCommentContentHolderAudio

suspend fun playBack(holder: SocialCommentContentHolderAudio, chat: SocialCommentAudio, frag: SocialListFragment, fname: Ref.ObjectRef<String>) {
    fun handleFileLoad(file: String) {
        CoroutineLauncher.launch(frag.uiScope) {
            holder.binding.audioDurationText.setText(holder.view.context.getString(R.string.playing))
            // A result of "E" replaces the playing text with the processing message. An empty
            // result keeps the playing text and starts nothing.
            if (file == "E") {
                holder.binding.audioDurationText.setText(holder.view.context.getString(R.string.audio_processing))
            } else if (file.isNotEmpty()) {
                holder.binding.playAudioButton.setText("\uf04c")
                chat.pending = true
                chat.text = file
                // fname is shared with the poll below, and it is set before playCached so that
                // every check tests the file that was just played.
                fname.element = file
                AudioRecorder.playCached(file)
                CoroutineLauncher.launch(frag.backgroundScope) {
                    // Check every 500 ms, up to 101 times, then reset the row on the UI scope
                    for (cnt in 0..100) {
                        delay(500)
                        if (AudioRecorder.isNotCached(fname.element)) {
                            CoroutineLauncher.launch(frag.uiScope) {
                                holder.binding.playAudioButton.setText("\uf04b")
                                holder.binding.audioDurationText.setText(chat.formatDuration())
                                chat.pending = false
                                chat.text = ""
                            }
                            // Returning stops the poll after the first reset. If the file is still
                            // cached after all 101 checks (about 50.5 s), the loop ends without
                            // resetting the row.
                            return@launch
                        }
                    }
                }
            }
        }
    }

    // Call the function
    handleFileLoad(AudioFileLoader.load(holder.view.context, chat.timestamp, true))
}
